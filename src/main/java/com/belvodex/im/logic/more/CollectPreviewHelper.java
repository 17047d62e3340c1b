/*
 * Opens a collected image or short video from the favourites list. handleCollectedMediaTap picks
 * the image or video path by the item's type. Each path tries its sources in a fixed order, ending
 * with the item's own URL, and starts a viewer or player on the first one that works. Multi-image
 * content instead opens in an XPopup image viewer on the current screen. When the tap comes from
 * the chat collect picker, each launched intent also carries extras that describe the item and the
 * expected chat target. If nothing opens, an error toast is shown, but the tap still counts as
 * handled.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.widget.ImageViewActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.custom.view.chat.MultiImageCollageLayout;
import com.belvodex.im.logic.chat_friend.ChatListAdapter;
import com.belvodex.im.logic.chat_friend.meta.ChatImagePreviewEntry;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CollectPreviewHelper {

    private static final String TAG = "CollectPreviewHelper";

    private CollectPreviewHelper() {}

    /**
     * Adds the collect-send extras to a viewer or player intent, but only when the tap came from
     * the chat collect picker; otherwise the intent is left unchanged. The whole item travels as
     * one JSON string. The friend uid and group gid are added only when non-empty, and the host
     * identity only when non-zero, so a receiver finds them absent rather than blank.
     */
    private static void applyCollectSendExtras(Intent intent, CollectionEvery item, boolean fromChatCollect,
        String expectFriendUid, String expectGroupGid, int sourceActivityIdentity) {
        if (intent == null || item == null || !fromChatCollect) {
            return;
        }
        intent.putExtra("__collectSendFromChatCollect__", true);
        intent.putExtra("__collectItemJson__", JSON.toJSONString(item));
        if (!TextUtils.isEmpty(expectFriendUid)) {
            intent.putExtra("__collectExpectFriendUid__", expectFriendUid);
        }
        if (!TextUtils.isEmpty(expectGroupGid)) {
            intent.putExtra("__collectExpectGroupGid__", expectGroupGid);
        }
        if (sourceActivityIdentity != 0) {
            intent.putExtra("__collectPreviewHostActivityIdentity__", sourceActivityIdentity);
        }
    }

    /**
     * Fills the still-empty slots of a three-slot array in place from the content parsed as a
     * Message: slot 0 gets media, slot 1 gets mediaFilePath and slot 2 gets mediaAlbum. Slots that
     * already hold text are kept, so values read from the raw JSON win over the bean. Non-object
     * content, an array shorter than 3 or a parse failure leaves the array unchanged, and the
     * failure is only logged at debug level.
     */
    private static void fillMediaFieldsFromMessageBean(String collectContent, String[] mediaAlbumMediaFilePathMediaDisk) {
        if (mediaAlbumMediaFilePathMediaDisk == null || mediaAlbumMediaFilePathMediaDisk.length < 3
            || TextUtils.isEmpty(collectContent) || !collectContent.trim().startsWith("{")) {
            return;
        }
        try {
            Message m = JSON.parseObject(collectContent, Message.class);
            if (m == null) {
                return;
            }
            if (TextUtils.isEmpty(mediaAlbumMediaFilePathMediaDisk[0]) && !TextUtils.isEmpty(m.getMedia())) {
                mediaAlbumMediaFilePathMediaDisk[0] = m.getMedia();
            }
            if (TextUtils.isEmpty(mediaAlbumMediaFilePathMediaDisk[1]) && !TextUtils.isEmpty(m.getMediaFilePath())) {
                mediaAlbumMediaFilePathMediaDisk[1] = m.getMediaFilePath();
            }
            if (TextUtils.isEmpty(mediaAlbumMediaFilePathMediaDisk[2]) && !TextUtils.isEmpty(m.getMediaAlbum())) {
                mediaAlbumMediaFilePathMediaDisk[2] = m.getMediaAlbum();
            }
        } catch (Exception e) {
            RingLog.d(TAG, "fillMediaFieldsFromMessageBean skip", e);
        }
    }

    /** @see #handleCollectedMediaTap(Context, CollectionEvery, boolean) */
    public static boolean handleCollectedMediaTap(Context context, CollectionEvery item) {
        // Uses defaults: not from chat collect, no expected target, no host identity and no
        // clicked view. As a result no collect-send extras are added, and any multi-image popup
        // gets a null anchor.
        return handleCollectedMediaTap(context, item, false, null, null, 0, null);
    }

    private static boolean openCollectedImage(Context context, String collectContent, CollectionEvery item,
        boolean fromChatCollect, String expectFriendUid, String expectGroupGid, int sourceActivityIdentity,
        View clickedView) {
        if (TextUtils.isEmpty(collectContent)) {
            return false;
        }

        Message parsed = CollectMediaHelper.parseCollectMessage(collectContent);
        List<Message.Media> medias = CollectMediaHelper.resolveMedias(collectContent);
        if (medias != null) {
            if (!medias.isEmpty()) {
                    // If parsing gives null but medias were resolved, a message is built from the
                    // medias alone. Otherwise the resolved list replaces the parsed message's
                    // medias.
                    if (parsed == null) {
                        parsed = CollectMediaHelper.buildCollageMessage(medias);
                    } else {
                        parsed.setMedias(medias);
                    }
                    // The index is always 0 here, so the popup opens on the first image whichever
                    // tile was tapped.
                    return openCollectedMultiImagePreview(context, parsed, item, 0,
                        fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity, clickedView);
            }
        }

        String media = null;
        String mediaFilePath = null;
        String mediaAlbum = null;
        // Only content starting with '{' is treated as JSON. Any other string is taken as the
        // image location itself.
        if (collectContent.trim().startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(collectContent);
                if (json != null) {
                    media = json.getString("media");
                    mediaFilePath = json.getString("mediaFilePath");
                    mediaAlbum = json.getString("mediaAlbum");
                }
            } catch (Exception parseErr) {
                RingLog.w(TAG, "openCollectedImage parse", parseErr);
            }
            // The raw JSON fields are read first and the Message bean only fills the gaps, so a
            // field present in both comes from the raw JSON.
            String[] album = new String[] { media, mediaFilePath, mediaAlbum };
            fillMediaFieldsFromMessageBean(collectContent, album);
            media = album[0];
            mediaFilePath = album[1];
            mediaAlbum = album[2];
        } else {
            // For non-JSON content, mediaFilePath and mediaAlbum stay null, so only the
            // media-based checks and the item URL can succeed.
            media = collectContent;
        }

        try {
            // An existing, non-empty regular file wins over any remote address. A zero-length file
            // is skipped as if it were absent.
            if (!TextUtils.isEmpty(mediaFilePath)) {
                File local = new File(mediaFilePath);
                if (local.isFile() && local.length() > 0) {
                    Intent it = IntentFactory.createImageViewActivityIntentForLocalFile(context, local.getAbsolutePath());
                    applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                    startActivitySafe(context, it);
                    return true;
                }
            }

            String targetCandidate = media;
            // mediaAlbum is used only when media is empty, and only if normalizing it gives a
            // non-empty string.
            if (TextUtils.isEmpty(targetCandidate) && !TextUtils.isEmpty(mediaAlbum)) {
                String alb = ChatDataHelper.normalizeHttpPlayUrl(mediaAlbum);
                if (!TextUtils.isEmpty(alb)) {
                    targetCandidate = alb;
                }
            }
            if (!TextUtils.isEmpty(targetCandidate)) {
                String target = targetCandidate.trim();
                if (target.startsWith("\ufeff")) {
                    target = target.substring(1).trim();
                }
                // If normalization returns an empty string, the trimmed target is kept as it is.
                String normalizedRemote = ChatDataHelper.normalizeHttpPlayUrl(target);
                if (!TextUtils.isEmpty(normalizedRemote)) {
                    target = normalizedRemote;
                }
                if (target.startsWith("content://")) {
                    Uri uri = Uri.parse(target);
                    Intent it = IntentFactory.createImageViewActivityIntent(context, 1, uri.toString(), ImageViewActivity.class,
                        null, null, null, null, null);
                    applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                    startActivitySafe(context, it);
                    return true;
                }
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    // A URL needs somewhere to save the download. Without a download dir the
                    // method returns false at once and skips every fallback below, including the
                    // item URL.
                    String dir = resolveImageDownloadDir(context);
                    if (TextUtils.isEmpty(dir)) {
                        RingLog.e(TAG, "openCollectedImage: no writable download dir");
                        return false;
                    }
                    Intent it = IntentFactory.createImageViewActivityIntentForUrl(context, target, dir);
                    applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                    startActivitySafe(context, it);
                    return true;
                }
                // The value is neither a URI nor a URL, so it is tried as a file path as given,
                // then as a name under two known image directories.
                File file = new File(target);
                if (file.isFile() && file.length() > 0) {
                    Intent it = IntentFactory.createImageViewActivityIntentForLocalFile(context, file.getAbsolutePath());
                    applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                    startActivitySafe(context, it);
                    return true;
                }
                // The getter's trailing slash allows plain concatenation: for a target of pic.jpg
                // this checks the send-picture dir followed by pic.jpg.
                String sendDirSlash = SendImageHelper.getSendPicSavedDirHasSlash();
                if (!TextUtils.isEmpty(sendDirSlash)) {
                    File alt = new File(sendDirSlash + target);
                    if (alt.isFile() && alt.length() > 0) {
                        Intent it = IntentFactory.createImageViewActivityIntentForLocalFile(context, alt.getAbsolutePath());
                        applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                        startActivitySafe(context, it);
                        return true;
                    }
                }
                // The download dir is resolved again here, independently of the URL branch, and
                // new File(dir, name) supplies the separator.
                String dlDir = resolveImageDownloadDir(context);
                if (!TextUtils.isEmpty(dlDir)) {
                    File alt2 = new File(dlDir, target);
                    if (alt2.isFile() && alt2.length() > 0) {
                        Intent it = IntentFactory.createImageViewActivityIntentForLocalFile(context, alt2.getAbsolutePath());
                        applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                        startActivitySafe(context, it);
                        return true;
                    }
                }
            }
            // This is the last resort: the item's own URL, used only if it normalizes to http(s)
            // and a download dir exists. A missing dir here falls through to false without
            // logging.
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                String u = ChatDataHelper.normalizeHttpPlayUrl(item.getUrl().trim());
                if (!TextUtils.isEmpty(u) && (u.startsWith("http://") || u.startsWith("https://"))) {
                    String dlDir = resolveImageDownloadDir(context);
                    if (!TextUtils.isEmpty(dlDir)) {
                        Intent it = IntentFactory.createImageViewActivityIntentForUrl(context, u, dlDir);
                        applyCollectSendExtras(it, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                        startActivitySafe(context, it);
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any exception while building or starting an intent, such as no activity to handle
            // it, is logged and reported as not opened, so the caller shows its failure toast.
            RingLog.w(TAG, "openCollectedImage", e);
            return false;
        }
    }

    /**
     * Finds a playable source for a collected short video and accepts only JSON object content.
     * Fields come from the raw JSON first and the Message bean fills the empty ones. The exception
     * is the HTTP URL: the bean's resolved URL replaces it whenever that URL is non-empty. Sources
     * are tried in order: mediaFilePath, mediaName under the received-video dir, the md5 cache,
     * the HTTP URL, and the item's own URL.
     */
    private static boolean openCollectedShortVideo(Context context, String collectContent, CollectionEvery item,
        boolean fromChatCollect, String expectFriendUid, String expectGroupGid, int sourceActivityIdentity) {
        if (TextUtils.isEmpty(collectContent) || !collectContent.trim().startsWith("{")) {
            return false;
        }
        String mediaName;
        String mediaMd5;
        long mediaFileLength;
        String mediaFilePath;
        String httpUrl;
        try {
            JSONObject json = JSON.parseObject(collectContent);
            if (json == null) {
                return false;
            }
            mediaName = json.getString("mediaName");
            mediaMd5 = json.getString("mediaMd5");
            mediaFileLength = json.getLongValue("mediaFileLength");
            mediaFilePath = json.getString("mediaFilePath");
            httpUrl = json.getString("media");
            // media counts as the URL only if it starts with http(s). Otherwise mediaName is used
            // when it is a URL; if not, the URL is set to empty so later checks treat it as
            // missing.
            if (TextUtils.isEmpty(httpUrl) || (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://"))) {
                if (!TextUtils.isEmpty(mediaName) && (
                    mediaName.startsWith("http://") || mediaName.startsWith("https://"))) {
                    httpUrl = mediaName;
                } else {
                    httpUrl = "";
                }
            }
        } catch (Exception parseErr) {
            RingLog.w(TAG, "openCollectedShortVideo parse", parseErr);
            // Unlike the image path, a JSON parse failure here ends the video attempt at once.
            return false;
        }
        try {
            // This second parse, into a Message, only fills gaps; if it fails, the failure is
            // logged and the raw JSON values are kept.
            Message vm = JSON.parseObject(collectContent, Message.class);
            if (vm != null) {
                if (TextUtils.isEmpty(mediaFilePath) && !TextUtils.isEmpty(vm.getMediaFilePath())) {
                    mediaFilePath = vm.getMediaFilePath();
                }
                String vmUrl = ChatDataHelper.resolveMessageShortVideoHttpUrl(vm);
                if (!TextUtils.isEmpty(vmUrl)) {
                    httpUrl = vmUrl;
                }
                if (TextUtils.isEmpty(mediaName) && !TextUtils.isEmpty(vm.getMediaName())) {
                    mediaName = vm.getMediaName();
                }
                if (TextUtils.isEmpty(mediaMd5) && !TextUtils.isEmpty(vm.getMediaMd5())) {
                    mediaMd5 = vm.getMediaMd5();
                }
                if (mediaFileLength <= 0 && vm.getMediaFileLength() > 0) {
                    mediaFileLength = vm.getMediaFileLength();
                }
            }
        } catch (Exception ex) {
            RingLog.d(TAG, "openCollectedShortVideo Message parse", ex);
        }

        String normalizedHttp = ChatDataHelper.normalizeHttpPlayUrl(httpUrl);
        if (!TextUtils.isEmpty(normalizedHttp)) {
            httpUrl = normalizedHttp;
        }

        // Both dirs are resolved before the try. A file name is appended to receivedDirSlash by
        // plain concatenation, so it must end with a separator; the cache-dir fallback adds one.
        String receivedDirSlash = resolveReceivedShortVideoDirHasSlash(context);
        String dlDir = resolveVideoDownloadDir(context);
        try {
            if (!TextUtils.isEmpty(mediaFilePath)) {
                File local = new File(mediaFilePath);
                if (local.exists() && local.length() > 0) {
                    Intent intent = IntentFactory.createShortVideoPlayerIntentForLocalFile(context, mediaFilePath);
                    applyCollectSendExtras(intent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                    startActivitySafe(context, intent);
                    return true;
                }
            }

                    // Reduce the media name to a bare file name (no path, no query string)
                    if (!TextUtils.isEmpty(mediaName)) {
                        // The slash cut runs before the query cut, so for example
                        // "a/b/clip.mp4?x=1" becomes "clip.mp4".
                        if (mediaName.contains("/")) {
                            mediaName = mediaName.substring(mediaName.lastIndexOf('/') + 1);
                        }
                        if (mediaName.contains("?")) {
                            mediaName = mediaName.substring(0, mediaName.indexOf('?'));
                        }
                    }
                    if (!TextUtils.isEmpty(receivedDirSlash) && !TextUtils.isEmpty(mediaName)) {
                        String fullPath = receivedDirSlash + mediaName;
                        File local = new File(fullPath);
                        if (local.exists() && local.length() > 0) {
                            Intent intent = IntentFactory.createShortVideoPlayerIntentForLocalFile(context, fullPath);
                            applyCollectSendExtras(intent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                            startActivitySafe(context, intent);
                            return true;
                        }
                    }

            // The md5 cache is checked before any download, so an already cached copy plays
            // instead of being fetched again.
            if (!TextUtils.isEmpty(mediaMd5)) {
                String cachePath = ReceivedShortVideoHelper.getShortVideoCachePathByMd5(context, mediaMd5);
                if (cachePath != null) {
                    File cacheFile = new File(cachePath);
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        Intent intent = IntentFactory.createShortVideoPlayerIntentForLocalFile(context, cachePath);
                        applyCollectSendExtras(intent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                        startActivitySafe(context, intent);
                        return true;
                    }
                }
            }

            // The md5 goes with the URL and may be null when neither source had one. With no
            // download dir the method returns false without trying the item URL.
            if (!TextUtils.isEmpty(httpUrl) && (httpUrl.startsWith("http://") || httpUrl.startsWith("https://"))) {
                if (TextUtils.isEmpty(dlDir)) {
                    RingLog.e(TAG, "openCollectedShortVideo: no save dir for URL download");
                    return false;
                }
                Intent intent = IntentFactory.createShortVideoPlayerIntentForUrl(context, httpUrl, dlDir, mediaMd5);
                applyCollectSendExtras(intent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                startActivitySafe(context, intent);
                return true;
            }
            // This point is reached only when the content gave no usable http(s) URL; the item's
            // own URL is normalized and used the same way.
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                String fallbackUrl = ChatDataHelper.normalizeHttpPlayUrl(item.getUrl().trim());
                if (!TextUtils.isEmpty(fallbackUrl)
                    && (fallbackUrl.startsWith("http://") || fallbackUrl.startsWith("https://"))) {
                    if (!TextUtils.isEmpty(dlDir)) {
                        Intent intent = IntentFactory.createShortVideoPlayerIntentForUrl(context, fallbackUrl, dlDir, mediaMd5);
                        applyCollectSendExtras(intent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
                        startActivitySafe(context, intent);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and the method falls through to false, so the caller shows its
            // failure toast.
            RingLog.w(TAG, "openCollectedShortVideo", e);
        }
        return false;
    }

    /**
     * Shows every media of the message in an XPopup image viewer on top of the current screen,
     * with no new activity. The viewer's item list is one ChatImagePreviewEntry per media index,
     * and ChatListAdapter.ImageLoader supplies the images. No collect-send extras apply on this
     * path.
     */
    private static boolean openCollectedMultiImagePreview(Context context, Message message, CollectionEvery item,
        int clickedIndex, boolean fromChatCollect, String expectFriendUid, String expectGroupGid, int sourceActivityIdentity,
        View clickedView) {
        if (context == null || message == null || !message.hasMedias()) {
            return false;
        }
        ArrayList<Object> itemSources = new ArrayList<>();
        for (int i = 0; i < message.getMedias().size(); i++) {
            itemSources.add(new ChatImagePreviewEntry(message, i));
        }
        if (itemSources.isEmpty()) {
            return false;
        }

        // The index is clamped into range: with 3 entries, an index of 5 gives 2 and an index of
        // -1 gives 0.
        int safeIndex = Math.max(0, Math.min(clickedIndex, itemSources.size() - 1));
        // The anchor may be null, for example when no clicked view was passed.
        ImageView target = resolveCollectPreviewAnchor(clickedView, message, safeIndex);

        new XPopup.Builder(context)
            .setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                }
            })
            .hasStatusBar(false)
            .asImageViewer(
                target,
                safeIndex,
                itemSources,
                false,
                false,
                -1,
                -1,
                -1,
                true,
                false,
                null,
                new ChatListAdapter.ImageLoader(context)
            )
            .show();
        return true;
    }

    /**
     * Picks the anchor ImageView for the viewer. If the clicked view is a collage, it takes the
     * collage's image at the index. Otherwise it takes a visible collage inside the clicked item,
     * then a visible single thumbnail, and finally the clicked view itself if it is an ImageView.
     * Hidden children are skipped. It returns null when nothing matches.
     */
    private static ImageView resolveCollectPreviewAnchor(View clickedView, Message message, int clickedIndex) {
        if (clickedView == null) {
            return null;
        }
        ImageView target = null;
        if (clickedView instanceof MultiImageCollageLayout) {
            target = ((MultiImageCollageLayout) clickedView).findImageByIndex(clickedIndex);
        } else {
            View collageView = clickedView.findViewById(R.id.collect_item_multi_image_collage);
            if (collageView instanceof MultiImageCollageLayout && collageView.getVisibility() == View.VISIBLE) {
                target = ((MultiImageCollageLayout) collageView).findImageByIndex(clickedIndex);
            }
            if (target == null) {
                View thumbView = clickedView.findViewById(R.id.collect_item_image_thumb);
                if (thumbView instanceof ImageView && thumbView.getVisibility() == View.VISIBLE) {
                    target = (ImageView) thumbView;
                }
            }
        }
        if (target == null && clickedView instanceof ImageView) {
            target = (ImageView) clickedView;
        }
        return target;
    }

    /**
     * Picks the directory for image downloads. The send-picture dir is used if it exists or can be
     * created and is writable. Otherwise it uses collect_image_cache under the app's external
     * Pictures dir, or under the cache dir when external storage is unavailable. The fallback path
     * is returned even if creating it failed, and the failure is only logged. Null comes back only
     * for a null context or when no base dir exists.
     */
    private static String resolveImageDownloadDir(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String sendPicDir = SendImageHelper.getSendPicSavedDir();
        if (!TextUtils.isEmpty(sendPicDir)) {
            File d = new File(sendPicDir);
            if ((d.exists() || d.mkdirs()) && d.canWrite()) {
                return sendPicDir;
            }
        }
        File base = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = ctx.getCacheDir();
        }
        if (base == null) {
            return null;
        }
        File collectImgDir = new File(base, "collect_image_cache");
        if (!collectImgDir.exists()) {
            if (!collectImgDir.mkdirs()) {
                RingLog.w(TAG, "resolveImageDownloadDir mkdir failed: " + collectImgDir);
            }
        }
        return collectImgDir.getAbsolutePath();
    }

    /**
     * Returns the received short-video dir ending in a separator. The helper's saved dir comes
     * first; otherwise the short-video cache dir gets a separator appended. Returns null when
     * neither is set.
     */
    private static String resolveReceivedShortVideoDirHasSlash(Context ctx) {
        String path = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash();
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String cacheDir = ReceivedShortVideoHelper.getShortVideoCacheDir(ctx);
        if (!TextUtils.isEmpty(cacheDir)) {
            return cacheDir + File.separator;
        }
        return null;
    }

    /**
     * Picks the download dir for videos. The order is the reverse of the received dir: the cache
     * dir comes first, then the saved dir. After both, an Activity context falls back to its
     * external Movies dir or its cache dir. A non-Activity context with neither helper dir gives
     * null, and URL playback then fails.
     */
    private static String resolveVideoDownloadDir(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String cacheDir = ReceivedShortVideoHelper.getShortVideoCacheDir(ctx);
        if (!TextUtils.isEmpty(cacheDir)) {
            return cacheDir;
        }
        String savedDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDir();
        if (!TextUtils.isEmpty(savedDir)) {
            return savedDir;
        }
        Activity act = ctx instanceof Activity ? (Activity) ctx : null;
        if (act != null) {
            File base = act.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (base == null) {
                base = act.getCacheDir();
            }
            if (base != null) {
                return base.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Android rejects starting an activity from a non-Activity context without
     * FLAG_ACTIVITY_NEW_TASK. The flag is added only in that case, so launches from an Activity
     * stay in its task. The flag changes the passed intent itself.
     */
    private static void startActivitySafe(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean handleCollectedMediaTap(Context context, CollectionEvery item, boolean fromChatCollect) {
        // Delegates to the full overload with no target expectations, no host identity and no
        // anchor view.
        return handleCollectedMediaTap(context, item, fromChatCollect, null, null, 0, null);
    }

    public static boolean handleCollectedMediaTap(Context context, CollectionEvery item, boolean fromChatCollect,
        String expectFriendUid, String expectGroupGid) {
        // Delegates to the full overload with no host identity and no anchor view, so a
        // multi-image popup gets a null anchor.
        return handleCollectedMediaTap(context, item, fromChatCollect, expectFriendUid, expectGroupGid, 0, null);
    }

    /**
     * Entry point for a tap on a collected item. Types 2 and 5 take the image path and type 3 the
     * video path. Any other type, or a null context or item, returns false, meaning not handled.
     * For an image or video it returns true even when nothing opened, after showing an error toast
     * whose text depends on the media kind.
     */
    public static boolean handleCollectedMediaTap(Context context, CollectionEvery item, boolean fromChatCollect,
        String expectFriendUid, String expectGroupGid, int sourceActivityIdentity, View clickedView) {
        if (context == null || item == null) {
            return false;
        }
        int type = item.getType();
        boolean image = type == 2
            || type == 5;
        boolean video = type == 3;
        if (!image && !video) {
            return false;
        }
        String collectContent = item.getCollectContent();
        // clickedView is used only by the image path; video playback has no anchor.
        boolean handled = image
            ? openCollectedImage(context, collectContent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity, clickedView)
            : openCollectedShortVideo(context, collectContent, item, fromChatCollect, expectFriendUid, expectGroupGid, sourceActivityIdentity);
        if (!handled) {
            RingToast.show(context.getString(video ? R.string.ShortVideoPlayerActivity5 : R.string.collect_failed), RingToast.ERROR);
        }
        return true;
    }
}
