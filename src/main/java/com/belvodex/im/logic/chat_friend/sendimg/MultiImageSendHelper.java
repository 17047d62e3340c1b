/*
 * Uploads the images of one multi-image message one at a time on a background executor, and sends
 * the message over IM only once every image holds a remote URL. processMultiImageUpload uses a
 * synchronized set to stop the same fingerprint from running twice, marks the message as
 * processing and hands off to uploadSequentially. retryMultiImageMessage either sends straight
 * away or re-enters that path. After each state change, persistEntity writes the message to SQLite
 * and refreshes the chat UI on the main thread. Every failure goes through markFailed, which flags
 * unfinished images and reports the failure to the optional callback.
 */
package com.belvodex.im.logic.chat_friend.sendimg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.network.http.HttpFileUploadHelper;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ImageUrlSizeUtil;
import com.jalletia.devring.other.RingLog;

import fileutil.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多图消息发送助手：逐张上传到图片服务器，全部上传完成后再发送一条多图 IM 消息。
 */
public final class MultiImageSendHelper {

    private static final String TAG = "MultiImageSendHelper";

    /**
     * 通知回调发送失败（回调为空时不做处理）。
     */
    public static void notifyFailed(final Message.SendStatusSecondaryResult sendStatusSecondaryResult) {
        if (sendStatusSecondaryResult != null) {
            sendStatusSecondaryResult.processFaild();
        }
    }

    private MultiImageSendHelper() {
    }

    /**
     * 处理多图消息的逐张上传流程。
     * <p>
     * 该方法按顺序逐张上传图片到图片服务器，全部上传成功后再发送一条多图 IM 消息。
     * 上传过程中若某张失败，会标记所有未上传图片为失败状态并回滚 UI。
     *
     * @param context                   应用上下文
     * @param message                   待发送的多图消息对象（含 medias 本地路径列表）
     * @param sendStatusSecondaryResult 发送状态回调；失败时自动调用 {@code processFaild()}
     * @param usedForWhat               用途标识（"2" 表示 BBS 聊天）
     */
    public static void processMultiImageUpload(Context context, Message message, final Message.SendStatusSecondaryResult sendStatusSecondaryResult, String usedForWhat) {
        // Uses the message's own tid as the session id; a null message passes null on, and the
        // overload then returns at once.
        processMultiImageUpload(context, message, sendStatusSecondaryResult, usedForWhat,
                message != null ? message.getTid() : null);
    }

    /**
     * 处理多图消息的逐张上传流程（显式指定会话 id）。
     */
    public static void processMultiImageUpload(Context context, Message message, final Message.SendStatusSecondaryResult sendStatusSecondaryResult,
            String usedForWhat, String sessionId) {
        if (message == null || !message.hasMedias()) {
            return;
        }

        String fp = message.getFp();
        if (TextUtils.isEmpty(fp)) {
            return;
        }

        // The fingerprint is claimed first under the set's own lock, so a second call for the same
        // message returns here while the first is still running.
        synchronized (UPLOADING_FPS) {
            if (!UPLOADING_FPS.add(fp)) {
                return;
            }
        }

        // Only a message that is pending, or whose last processing failed, may start; any other
        // status releases the claim just taken and returns, so a message already processing or
        // processed is not uploaded again.
        int status = message.getSendStatusSecondary();
        if (status != Message.SendStatusSecondary.pending
                && status != Message.SendStatusSecondary.processFaild) {
            synchronized (UPLOADING_FPS) {
                UPLOADING_FPS.remove(fp);
            }
            return;
        }

        message.setSendStatus(Message.SendStatus.sending);
        message.setSendStatusSecondary(Message.SendStatusSecondary.processing);
        // Before the first save, images with a URL are marked done and stale failed or in-progress
        // ones are reset to waiting, so the UI shows a resumable queue.
        prepareResumeUploadState(message.getMedias());
        persistEntity(context, message, sessionId);

        // processOk is posted here to signal that the upload has started; it is posted again with
        // null once all images are uploaded.
        if (sendStatusSecondaryResult != null) {
            MAIN.post(() -> sendStatusSecondaryResult.processOk(null));
        }

        // The loop makes blocking upload calls, so it runs on the shared executor; the finally
        // block releases the fingerprint whether the loop returns normally, fails or throws.
        ServerConfig.taskExecutor.execute(() -> {
            try {
                uploadSequentially(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
            } finally {
                synchronized (UPLOADING_FPS) {
                    UPLOADING_FPS.remove(fp);
                }
            }
        });
    }

    /**
     * 手动重试多图发送：已全部上传则直接发送 IM 消息，否则续传未上传的图片。
     */
    public static void retryMultiImageMessage(Context context, Message message, String chatId, String usedForWhat) {
        if (context == null || message == null || !message.hasMedias()) {
            return;
        }

        message.setSendStatus(Message.SendStatus.sending);
        MyApplication.getInstance().getIMClientManager().messagesProvider.putMessageForNoReceived(message);

        // When every image already has a URL, only the IM send is left, so the message is sent
        // right away; usedForWhat "2" selects the group helper, and any other value selects the
        // friend helper with the message's group id.
        if (MessageHelper.allMediasUploaded(message)) {
            message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
            persistEntity(context, message, chatId);
            if ("2".equals(usedForWhat)) {
                GMessageHelper.sendMultiImageMessageAsync(context, message.getTid(),
                        message, null);
            } else {
                MessageHelper.sendMultiImageMessageAsync(context, message.getTid(),
                        message, null, message.getGId());
            }
            return;
        }

        // Resetting to pending is required because processMultiImageUpload refuses any status
        // other than pending or processFaild; a manual retry passes no callback.
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        prepareResumeUploadState(message.getMedias());
        persistEntity(context, message, chatId);
        processMultiImageUpload(context, message, null, usedForWhat, chatId);
    }

    /**
     * 按当前上传序号同步各图的「待上传/上传中/已上传」状态。
     */
    private static void syncUploadQueueState(List<Message.Media> medias, int currentIndex) {
        // Images that already hold a URL stay at 3 with progress 100, the image at currentIndex
        // becomes 2, and every other unfinished image, before or after it, goes to 1, all with
        // progress 0. For example, with three images where only the first has a URL and
        // currentIndex is 1, the statuses become 3, 2, 1.
        for (int i = 0; i < medias.size(); i++) {
            Message.Media item = medias.get(i);
            if (item == null) {
                continue;
            }
            if (isMediaUploaded(item)) {
                item.setUploadStatus(3);
                item.setUploadProgress(100);
                continue;
            }
            if (i < currentIndex) {
                item.setUploadStatus(1);
                item.setUploadProgress(0);
            } else if (i == currentIndex) {
                item.setUploadStatus(2);
                item.setUploadProgress(0);
            } else {
                item.setUploadStatus(1);
                item.setUploadProgress(0);
            }
        }
    }

    private static void persistEntity(Context context, Message message, String sessionId) {
        // Saves the message under its tid and then schedules a UI refresh; callers invoke this
        // after each visible state change.
        MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(
                MyApplication.getInstance(), message.getTid(), message);
        notifyMessageUi(context, message, sessionId);
    }

    private static void notifyMessageUi(Context context, Message message, String sessionId) {
        if (context == null || message == null) {
            return;
        }
        // An explicit session id takes precedence over the message tid; when both are empty there
        // is no observable to notify.
        String targetTid = !TextUtils.isEmpty(sessionId) ? sessionId : message.getTid();
        if (TextUtils.isEmpty(targetTid)) {
            return;
        }
        // The observable is touched only on the main thread, and any exception is logged instead
        // of being thrown back into the upload thread.
        MAIN.post(() -> {
            try {
                MyApplication.getInstance().getIMClientManager().messagesProvider
                        .getDataObervable(context, targetTid).notifySet(message, true);
            } catch (Exception e) {
                RingLog.w(TAG, "notify ui fail", e);
            }
        });
    }

    private static void markFailed(Context context, Message message,
            final Message.SendStatusSecondaryResult sendStatusSecondaryResult,
            String usedForWhat,
            String sessionId) {
        // Only images without a URL are set to 4 with progress 0, so a later retry keeps the
        // finished ones and resends only these.
        List<Message.Media> medias = message.getMedias();
        if (medias != null) {
            for (Message.Media media : medias) {
                if (media != null && !isMediaUploaded(media)) {
                    media.setUploadStatus(4);
                    media.setUploadProgress(0);
                }
            }
        }
        SendFileProcessor.imgSendFaild(message, usedForWhat);
        persistEntity(context, message, sessionId);
        notifyMessageUi(context, message, sessionId);
        // The failure callback runs on the main thread, after the failed state has been saved.
        MAIN.post(() -> {
            if (sendStatusSecondaryResult != null) {
                sendStatusSecondaryResult.processFaild();
            }
        });
    }

    /**
     * 多图续传：中断后仅续传未上传成功的张（含已失败/未传），已传张不重复上传。
     */
    private static void prepareResumeUploadState(List<Message.Media> medias) {
        if (medias == null) {
            return;
        }
        for (Message.Media media : medias) {
            if (media == null) {
                continue;
            }
            // A URL is the only proof of a finished upload, whatever the stored status says.
            if (!TextUtils.isEmpty(media.getUrl())) {
                media.setUploadStatus(3);
                media.setUploadProgress(100);
                continue;
            }
            // A status of 4 or 2 left from an earlier failed or interrupted run, as well as 0, is
            // reset to 1 with progress 0; other values are kept as they are.
            if (media.getUploadStatus() == 4
                    || media.getUploadStatus() == 2) {
                media.setUploadStatus(1);
                media.setUploadProgress(0);
            } else if (media.getUploadStatus() == 0) {
                media.setUploadStatus(1);
                media.setUploadProgress(0);
            }
        }
    }

    /**
     * Counts the images that hold a URL; used for the overall progress figure.
     */
    private static int countUploaded(List<Message.Media> medias) {
        if (medias == null) {
            return 0;
        }
        int n = 0;
        for (Message.Media m : medias) {
            if (isMediaUploaded(m)) {
                n++;
            }
        }
        return n;
    }

    /**
     * 是否已持有远程 URL（可跳过上传）。
     */
    private static boolean isMediaUploaded(Message.Media media) {
        return media != null && !TextUtils.isEmpty(media.getUrl());
    }

    private static void uploadSequentially(Context context, Message message,
            final Message.SendStatusSecondaryResult sendStatusSecondaryResult,
            String usedForWhat,
            String sessionId) {
        // When CurrentUser.getUserInfo() returns null, the message fails before any image is read.
        if (CurrentUser.getUserInfo() == null) {
            markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
            return;
        }

        List<Message.Media> medias = message.getMedias();
        // The loop index doubles as the queue position passed to syncUploadQueueState.
        int totalMedias = medias.size();

        for (int i = 0; i < totalMedias; i++) {
            Message.Media media = medias.get(i);
            // A null entry, a missing local path or a missing file aborts the whole message
            // instead of skipping that image.
            if (media == null) {
                markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
                return;
            }

            // Images finished in an earlier attempt are skipped, which is what makes a retry
            // resume instead of restart.
            if (isMediaUploaded(media)) {
                media.setUploadStatus(3);
                media.setUploadProgress(100);
                continue;
            }

            String localPath = media.getLocalPath();
            if (TextUtils.isEmpty(localPath)) {
                markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
                return;
            }

            File imgFile = new File(localPath);
            if (!imgFile.isFile()) {
                RingLog.w(TAG, "【MultiImage】本地文件不存在: " + localPath);
                markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
                return;
            }

            syncUploadQueueState(medias, i);
            // Overall progress is the share of images with a URL before this one uploads: with 4
            // images and 1 done it is 1*100/4 = 25. A single-image message always reports 0 here.
            message.setSendStatusSecondaryProgress(
                    totalMedias <= 1 ? 0 : countUploaded(medias) * 100 / totalMedias);
            persistEntity(context, message, sessionId);

            String localFileName;
            try {
                // The upload name is built from the file's MD5, so identical image content yields
                // the same name; a hashing error or an empty name fails the message.
                String fileHash = FileUtils.getFileMd5(localPath);
                localFileName = SendImageHelper.constructImageFileName(fileHash);
            } catch (Exception e) {
                RingLog.w(TAG, "【MultiImage】计算 MD5 失败: " + localPath, e);
                markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
                return;
            }

            if (TextUtils.isEmpty(localFileName)) {
                markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
                return;
            }

            HashMap<String, String> extraMp = new HashMap<>();
            extraMp.put("type", "0");
            extraMp.put("file_name", localFileName);

            // The upload call returns its result directly, which is why this loop must stay off
            // the main thread.
            UploadResult result = HttpFileUploadHelper.uploadFile(
                    imgFile.getAbsolutePath(), localFileName, ApiUrls.fileUploadUrl, extraMp);

            // The source file URL is preferred and the plain file URL is the fallback; a null
            // result, or both URLs empty, counts as a failed upload.
            String url = result != null
                    ? (!TextUtils.isEmpty(result.getSourceFile())
                            ? result.getSourceFile()
                            : result.getFileUrl())
                    : null;
            if (TextUtils.isEmpty(url)) {
                RingLog.w(TAG, "【MultiImage】第 " + (i + 1) + "/" + totalMedias + " 张上传失败");
                markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
                return;
            }

            media.setUrl(url);
            ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
            media.setUploadStatus(3);
            media.setUploadProgress(100);
            RingLog.i(TAG, "【MultiImage】第 " + (i + 1) + "/" + totalMedias + " 张上传成功");
            // Saving after each image keeps the URLs already obtained in SQLite if the loop stops
            // partway.
            persistEntity(context, message, sessionId);
        }

        message.setSendStatusSecondaryProgress(100);
        message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
        persistEntity(context, message, sessionId);

        // A final check across all images before sending; if any image lacks a URL, the message is
        // marked failed even though processOk was just saved.
        if (!MessageHelper.allMediasUploaded(message)) {
            RingLog.e(TAG, "【MultiImage】全部上传完成但 medias.url 不完整，中止 IM 发送");
            markFailed(context, message, sendStatusSecondaryResult, usedForWhat, sessionId);
            return;
        }

        // The callback and the IM send both run on the main thread, with usedForWhat "2" routing
        // to the group helper as in retryMultiImageMessage.
        MAIN.post(() -> {
            if (sendStatusSecondaryResult != null) {
                sendStatusSecondaryResult.processOk(null);
            }
            if ("2".equals(usedForWhat)) {
                GMessageHelper.sendMultiImageMessageAsync(context, message.getTid(),
                        message, null);
            } else {
                MessageHelper.sendMultiImageMessageAsync(context, message.getTid(),
                        message, null, message.getGId());
            }
        });
    }

    /** 正在上传中的消息 fp 集合，防止同一消息被重复上传。 */
    private static final Set<String> UPLOADING_FPS = new HashSet<>();

    /**
     * Main-thread handler used for every callback and UI notification in this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
}
