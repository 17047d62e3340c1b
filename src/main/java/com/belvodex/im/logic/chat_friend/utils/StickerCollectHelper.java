package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.ixlefen.StickerManager;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.meta.ChatImagePreviewEntry;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Collects chat images as favorite stickers. A batch handles one source at a time. Each step
 * starts the next one only from its success or duplicate-skip path, so requests in one batch never
 * overlap.
 */
public final class StickerCollectHelper {

    /**
     * This is a single thread, so local uploads run one after another in the order they were
     * submitted, even across batches.
     */
    private static final Executor UPLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private StickerCollectHelper() {
    }

    public interface StickerCallback {
        void onSuccess(StickerBean sticker);
    }

    public interface ErrorCallback {
        void onError(String message);
    }

    /**
     * Shared by every step of one batch. finishBatch picks its toast from these counts; for
     * example, 2 added and 1 skipped shows the partial-success message.
     */
    public static final class BatchResult {
        int addedCount;
        int skippedDuplicateCount;
    }

    /**
     * Goes straight to the add request. A URL already in the favorites list is reported through
     * errorCallback with the duplicate message.
     */
    public static void addStickerByUrl(String emojiUrl,
                                       Context ctx, HBaseActivity activity,
                                       StickerCallback callback, ErrorCallback errorCallback) {
        requestAddStickerApi(emojiUrl, ctx, activity, callback, errorCallback);
    }

    /**
     * Adds every image of the message. An empty source list only shows a toast, and no progress
     * dialog is shown.
     */
    public static void addStickersFromMessage(Message entity,
                                              Context ctx, HBaseActivity activity,
                                              Runnable onCollectSuccess) {
        List<String> sources = collectStickerSources(entity, ctx);
        if (sources.isEmpty()) {
            RingToast.show(ctx.getString(R.string.collect_not_supported));
            return;
        }
        addStickersSequentially(sources, ctx, activity, onCollectSuccess);
    }

    /**
     * A preview entry names one media by its index; a bare message uses index 0. Any other type,
     * or null, only shows the not-supported toast.
     */
    public static void addStickerFromPreviewItem(Object previewItem,
                                                 Context ctx, HBaseActivity activity,
                                                 Runnable onCollectSuccess) {
        Message entity = null;
        int mediaIndex = 0;
        if (previewItem instanceof ChatImagePreviewEntry) {
            ChatImagePreviewEntry entry = (ChatImagePreviewEntry) previewItem;
            entity = entry.message;
            mediaIndex = entry.mediaIndex;
        } else if (previewItem instanceof Message) {
            entity = (Message) previewItem;
        }
        if (entity != null) {
            String source = collectSingleStickerSource(entity, ctx, mediaIndex);
            if (TextUtils.isEmpty(source)) {
                RingToast.show(ctx.getString(R.string.collect_not_supported));
                return;
            }
            List<String> sources = new java.util.ArrayList<>(1);
            sources.add(source);
            addStickersSequentially(sources, ctx, activity, onCollectSuccess);
        } else {
            RingToast.show(ctx.getString(R.string.collect_not_supported));
        }
    }

    /**
     * The dialog shown here is dismissed in finishBatch once the index reaches the end of the
     * list.
     */
    private static void addStickersSequentially(List<String> sources,
                                                Context ctx, HBaseActivity activity,
                                                Runnable onCollectSuccess) {
        DialogProgressUtils.getInstance().showProgressDialog(activity);
        addStickerAtIndex(sources, 0, ctx, activity, onCollectSuccess, new BatchResult());
    }

    /**
     * Recursive step, and an index equal to the list size ends the batch. Remote URLs already in
     * favorites count as skipped with no request. Other remote URLs are added directly. Anything
     * else is treated as a local file to upload first.
     */
    private static void addStickerAtIndex(List<String> sources, int index,
                                          Context ctx, HBaseActivity activity,
                                          Runnable onCollectSuccess, BatchResult result) {
        if (index >= sources.size()) {
            finishBatch(ctx, onCollectSuccess, result);
            return;
        }
        String source = sources.get(index);
        // Local paths are not checked here because their favorite URL is only known after upload.
        if (isRemoteHttpUrl(source) && isAlreadyCollected(source)) {
            result.skippedDuplicateCount++;
            addStickerAtIndex(sources, index + 1, ctx, activity, onCollectSuccess, result);
            return;
        }
        if (isRemoteHttpUrl(source)) {
            requestAddStickerApi(source, ctx, activity, new RemoteStickerCallback(sources, index, ctx, activity, onCollectSuccess, result, source), error -> handleAddError(sources, index, ctx, activity, onCollectSuccess, result, error));
            return;
        }
        uploadLocalImageThenAdd(source, ctx, activity, new LocalStickerCallback(sources, index, ctx, activity, onCollectSuccess, result), error -> handleAddError(sources, index, ctx, activity, onCollectSuccess, result, error));
    }

    /**
     * An index out of range, or a media with no usable source, falls back to the message's
     * single-media fields with index 0.
     */
    public static String collectSingleStickerSource(Message entity, Context ctx, int mediaIndex) {
        if (entity == null) {
            return null;
        }
        if (entity.hasMedias()) {
            List<Message.Media> medias = entity.getMedias();
            if (mediaIndex >= 0 && mediaIndex < medias.size()) {
                Message.Media media = medias.get(mediaIndex);
                if (media != null) {
                    String source = resolveStickerSource(media.getUrl(), media.getLocalPath(), entity, ctx, mediaIndex);
                    if (!TextUtils.isEmpty(source)) {
                        return source;
                    }
                }
            }
        }
        return resolveStickerSource(entity.getMedia(), entity.getMediaFilePath(), entity, ctx, 0);
    }

    /**
     * Gives one source per media that has a usable source, in media order, and skips null medias.
     * The single-media fields are used only when no media gives a source.
     */
    public static List<String> collectStickerSources(Message entity, Context ctx) {
        List<String> result = new java.util.ArrayList<>();
        if (entity == null) {
            return result;
        }
        if (entity.hasMedias()) {
            List<Message.Media> medias = entity.getMedias();
            for (int i = 0; i < medias.size(); i++) {
                Message.Media media = medias.get(i);
                if (media == null) {
                    continue;
                }
                String source = resolveStickerSource(media.getUrl(), media.getLocalPath(), entity, ctx, i);
                if (!TextUtils.isEmpty(source)) {
                    result.add(source);
                }
            }
        }
        if (result.isEmpty()) {
            String fallback = resolveStickerSource(entity.getMedia(), entity.getMediaFilePath(), entity, ctx, 0);
            if (!TextUtils.isEmpty(fallback)) {
                result.add(fallback);
            }
        }
        return result;
    }

    /**
     * Order of preference: remote mediaUrl, then the remote load spec, then an existing file from
     * the load spec, then an existing localPath file. Last is mediaUrl as given, even if it is
     * neither remote nor a file. Returns null only when all of these are empty.
     */
    private static String resolveStickerSource(String mediaUrl, String localPath, Message entity, Context ctx, int mediaIndex) {
        if (isRemoteHttpUrl(mediaUrl)) {
            return mediaUrl.trim();
        }
        String resolved = entity.hasMedias()
                ? ChatDataHelper.resolveMessageImageLoadSpec(entity, ctx, mediaIndex)
                : ChatDataHelper.resolveMessageImageLoadSpec(entity, ctx);
        if (isRemoteHttpUrl(resolved)) {
            return resolved.trim();
        }
        if (!TextUtils.isEmpty(resolved)) {
            File file = new File(resolved.trim());
            if (file.isFile() && file.exists()) {
                return file.getAbsolutePath();
            }
        }
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath.trim());
            if (file.isFile() && file.exists()) {
                return file.getAbsolutePath();
            }
        }
        if (!TextUtils.isEmpty(mediaUrl)) {
            return mediaUrl.trim();
        }
        return null;
    }

    private static boolean isRemoteHttpUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String trimmed = path.trim();
        return trimmed.startsWith("http://") || trimmed.startsWith("https://");
    }

    /**
     * Uploads the file and then adds the returned source-file URL as a sticker. With no user info
     * or no such file, it fails at once without uploading.
     */
    private static void uploadLocalImageThenAdd(String localPath, Context ctx, HBaseActivity activity,
                                                StickerCallback callback, ErrorCallback errorCallback) {
        LUserInfo userInfo = CurrentUser.getUserInfo();
        File file = new File(localPath);
        if (userInfo == null || !file.isFile() || !file.exists()) {
            if (errorCallback != null) {
                errorCallback.onError(ctx.getString(R.string.collect_failed));
            }
            return;
        }
        new SendImageHelper.ImageUploadAsync(activity) {
            @Override
            public void afterSucess(UploadResult uploadResult) {
                if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getSourceFile())) {
                    addStickerByUrl(uploadResult.getSourceFile(), ctx, activity, callback, errorCallback);
                } else if (errorCallback != null) {
                    errorCallback.onError(ctx.getString(R.string.collect_failed));
                }
            }

            @Override
            public void afterFaild() {
                if (errorCallback != null) {
                    errorCallback.onError(ctx.getString(R.string.FragmentHandPickEmotion2));
                }
            }
        }.executeOnExecutor(UPLOAD_EXECUTOR, file.getName(), userInfo.getUser_uid(),
                file.getAbsolutePath(), ApiUrls.fileUploadUrl);
    }

    private static void requestAddStickerApi(String emojiUrl,
                                             Context ctx, HBaseActivity activity,
                                             StickerCallback callback, ErrorCallback errorCallback) {
        // This repeats the duplicate check because uploaded local files reach this point with a
        // URL that was never checked before.
        if (isAlreadyCollected(emojiUrl)) {
            if (errorCallback != null) {
                errorCallback.onError(ctx.getString(R.string.sticker_duplicate_skipped));
            }
            return;
        }
        ParamMap params = new ParamMap();
        params.putEncode("favoriteType", "0");
        params.putEncode("favoriteUrl", emojiUrl);

        HttpUtil.addPostRequest(ApiUrls.ADD_FAVORITE_STICKER_URL, params, new DataCallBack<StickerBean>() {
            @Override
            public void onResponse(StickerBean data) {
                // A response with no bean counts as a failure.
                if (data == null) {
                    if (errorCallback != null) {
                        errorCallback.onError(ctx.getString(R.string.collect_failed));
                    }
                } else if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onErrors(String errorInfo, boolean isshowmsg) {
                if (errorCallback != null) {
                    errorCallback.onError(errorInfo);
                }
            }

            @Override
            public void onStart() {
            }
        }, activity);
    }

    // Server messages meaning the sticker is already among the favorites
    private static boolean isDuplicateStickerError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return false;
        }
        String lower = errorMsg.toLowerCase(Locale.ROOT);
        return errorMsg.contains("重复")
                || errorMsg.contains("已添加")
                || errorMsg.contains("已存在")
                || errorMsg.contains("已收藏")
                || lower.contains("duplicate")
                || lower.contains("already exist")
                || lower.contains("already added");
    }

    /**
     * Compares trimmed URLs with favoriteUrl, or with image when favoriteUrl is empty. Only the
     * in-memory list is checked; a null or empty list means not collected.
     */
    private static boolean isAlreadyCollected(String favoriteUrl) {
        if (TextUtils.isEmpty(favoriteUrl)) {
            return false;
        }
        String target = normalizeStickerUrl(favoriteUrl);
        ArrayList<StickerBean> list = StickerManager.getInstance().collectedEmotions;
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (StickerBean sticker : list) {
            if (sticker == null) {
                continue;
            }
            String current = sticker.getFavoriteUrl();
            if (TextUtils.isEmpty(current)) {
                current = sticker.getImage();
            }
            if (TextUtils.equals(target, normalizeStickerUrl(current))) {
                return true;
            }
        }
        return false;
    }

    private static String normalizeStickerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.trim();
    }

    /**
     * Server duplicate messages count as skipped and the batch moves on. Any other error stops the
     * batch at this step, and later sources are not tried.
     */
    private static void handleAddError(List<String> sources, int index,
                                       Context ctx, HBaseActivity activity,
                                       Runnable onCollectSuccess, BatchResult result,
                                       String errorMsg) {
        if (isDuplicateStickerError(errorMsg)) {
            result.skippedDuplicateCount++;
            addStickerAtIndex(sources, index + 1, ctx, activity, onCollectSuccess, result);
            return;
        }
        CurrentUserChecks.showError(errorMsg);
    }

    /**
     * Stores the bean under the URL that was sent, so later isAlreadyCollected checks in this
     * batch match it.
     */
    public static void handleRemoteAddSuccess(String emojiUrl, BatchResult result, List sources, int index, Context ctx, HBaseActivity activity, Runnable onCollectSuccess, StickerBean data) {
        appendCollectedSticker(data, emojiUrl);
        result.addedCount++;
        addStickerAtIndex(sources, index + 1, ctx, activity, onCollectSuccess, result);
    }

    /**
     * The bean keeps the URL the server returned for the uploaded file, since no request URL is
     * tracked for local sources.
     */
    public static void handleLocalAddSuccess(BatchResult result, List sources, int index, Context ctx, HBaseActivity activity, Runnable onCollectSuccess, StickerBean data) {
        appendCollectedSticker(data, data.getFavoriteUrl());
        result.addedCount++;
        addStickerAtIndex(sources, index + 1, ctx, activity, onCollectSuccess, result);
    }

    /**
     * When a request URL is given, it overwrites both favoriteUrl and image, so the duplicate
     * check matches either field. The bean goes into the shared list, so later steps of the same
     * batch see it.
     */
    private static void appendCollectedSticker(StickerBean data, String requestUrl) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(requestUrl)) {
            data.setFavoriteUrl(requestUrl);
            data.setImage(requestUrl);
        } else if (!TextUtils.isEmpty(data.getFavoriteUrl())) {
            data.setImage(data.getFavoriteUrl());
        }
        StickerManager.getInstance().collectedEmotions.add(data);
    }

    /**
     * onCollectSuccess runs only if at least one sticker was added. A batch with only skips still
     * shows a toast but does not call it.
     */
    private static void finishBatch(Context ctx, Runnable onCollectSuccess, BatchResult result) {
        DialogProgressUtils.getInstance().dismissProgressDialog();
        if (result.addedCount > 0 && result.skippedDuplicateCount > 0) {
            RingToast.show(ctx.getString(R.string.sticker_collect_partial_success, result.addedCount, result.skippedDuplicateCount));
        } else if (result.addedCount > 0) {
            RingToast.show(ctx.getString(R.string.EmotionPacketDetailsActivity3));
        } else if (result.skippedDuplicateCount > 0) {
            RingToast.show(ctx.getString(R.string.sticker_duplicate_skipped));
        }
        if (onCollectSuccess != null && result.addedCount > 0) {
            onCollectSuccess.run();
        }
    }
}
