package com.belvodex.im.logic.chat_friend.sendimg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.network.http.HttpFileUploadHelper;
import com.belvodex.im.room.entity.Message;
import com.selsatec.android.widget.DataLoadingAsyncTask;

import java.io.File;
import java.util.HashMap;

/**
 * Where sent images are kept on the device, how their files are named, and the upload of one
 * image (used again when a failed image is re-sent).
 */
public class SendImageHelper {
    private static final String TAG = "SendImageHelper";

    /** Directory of the images this user sends, or null when no storage can be had. */
    public static String getSendPicSavedDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base == null ? null : base.getAbsolutePath() + "/babaoa/pic";
    }

    public static String getSendPicSavedDir() {
        return getSendPicSavedDir(MyApplication.getInstance());
    }

    public static String getSendPicSavedDirHasSlash(Context context) {
        String dir = getSendPicSavedDir(context);
        return dir == null ? null : dir.concat("/");
    }

    public static String getSendPicSavedDirHasSlash() {
        return getSendPicSavedDirHasSlash(MyApplication.getInstance());
    }

    /** The stored name of an image: its content hash, so one image always gets one name. */
    public static String constructImageFileName(String fileHash) {
        if (fileHash == null) {
            return null;
        }
        return fileHash + ".jpg";
    }

    /**
     * Uploads the image of a message whose upload has not finished, then sends the message; the
     * secondary status goes to 3 on success or 4 on failure.
     */
    public static void processImageUpload(Context context, String fileName, final Message.SendStatusSecondaryResult result,
                                          boolean resend, final Message entity, final String usedFor) {
        if (result != null) {
            entity.setSendStatusSecondary(Message.SendStatusSecondary.processing);
            result.processing();
        }
        String localPath = entity.getMediaFilePath();
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            String dir = getSendPicSavedDirHasSlash(context);
            localPath = dir == null || fileName == null ? null : dir + fileName;
        }
        LUserInfo user = MyApplication.getInstance().getIMClientManager().getCurrentUser();
        if (fileName == null || localPath == null || !new File(localPath).exists() || user == null) {
            SendFileProcessor.imgSendFaild(entity, usedFor);
            if (result != null) {
                result.processFaild();
            }
            return;
        }
        try {
            new ImageUploadAsync((Activity) context) {
                @Override
                public void afterSucess(UploadResult uploadResult) {
                    SendFileProcessor.imgUploadSucess(entity, uploadResult, usedFor);
                    if (result != null) {
                        result.processOk(uploadResult);
                    }
                }

                @Override
                public void afterFaild() {
                    SendFileProcessor.imgSendFaild(entity, usedFor);
                    if (result != null) {
                        result.processFaild();
                    }
                }
            }.executeOnExecutor(ServerConfig.taskExecutor, fileName, user.getUser_uid(), localPath, ApiUrls.fileUploadUrl);
        } catch (Exception e) {
            Log.e(TAG, "image upload failed to start", e);
            SendFileProcessor.imgSendFaild(entity, usedFor);
            if (result != null) {
                result.processFaild();
            }
        }
    }

    /**
     * Uploads one file. Parameters: file name, user uid, local path, upload URL. The result goes
     * to afterSucess, or afterFaild when the upload gave nothing.
     */
    public abstract static class ImageUploadAsync extends DataLoadingAsyncTask<Object, Integer, UploadResult> {

        public ImageUploadAsync(Activity context) {
            super(context, false);
        }

        public abstract void afterSucess(UploadResult uploadResult);

        public abstract void afterFaild();

        @Override
        public void onPostExecuteImpl(Object value) {
            if (value != null) {
                afterSucess((UploadResult) value);
            } else {
                afterFaild();
            }
        }

        @Override
        public UploadResult doInBackground(Object... params) {
            if (params == null || params.length != 4 || params[0] == null || params[2] == null) {
                return null;
            }
            String fileName = (String) params[0];
            String filePath = (String) params[2];
            String serverURL = (String) params[3];
            HashMap<String, String> fileBodys = new HashMap<>();
            fileBodys.put("file_name", fileName);
            return HttpFileUploadHelper.uploadFile(filePath, fileName, serverURL, fileBodys);
        }
    }
}
