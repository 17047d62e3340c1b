package com.belvodex.im.logic.more.avatar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.network.http.HttpFileUploadHelper;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.DataLoadingAsyncTask;

import java.io.File;
import java.util.HashMap;

/**
 * Where avatars are cached on the device, how a cached avatar file is named, and the upload of a
 * new avatar.
 */
public final class AvatarHelper {

    private static final String TAG = AvatarHelper.class.getSimpleName();

    private AvatarHelper() {
    }

    /**
     * The folder of cached avatars, without a trailing slash; created when missing.
     */
    public static String getUserAvatarSavedDir(Context context) {
        File dir = new File(context.getFilesDir(), "avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The cached file name of a user's avatar: the uid, then the MD5 of the image bytes.
     */
    public static String getUserCachedAvatarFileName(String uid, String fileMd5) {
        return uid + "_" + fileMd5 + ".jpg";
    }

    /**
     * Deletes the user's cached avatar files, except the one named keepFileName (null keeps none).
     */
    public static void deleteUserAvatar(Context context, String uid, String keepFileName) {
        File[] files = new File(getUserAvatarSavedDir(context)).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(uid + "_") && !name.equals(keepFileName) && !file.delete()) {
                Log.w(TAG, "could not delete cached avatar " + name);
            }
        }
    }

    /**
     * Uploads an avatar file. Parameters: local path, file name, upload URL, uid (already part of
     * the URL), and the ImageView that shows the local file once the upload succeeded.
     */
    public abstract static class AvatarUploadAsync extends DataLoadingAsyncTask<Object, Integer, UploadResult> {

        private ImageView avatarView;

        private String localPath;

        public AvatarUploadAsync(Activity context) {
            super(context, false);
        }

        public abstract void afterSucess(UploadResult uploadResult);

        public abstract void afterFaild();

        @Override
        public UploadResult doInBackground(Object... params) {
            localPath = (String) params[0];
            String fileName = (String) params[1];
            String serverUrl = (String) params[2];
            avatarView = (ImageView) params[4];
            if (localPath == null || fileName == null || serverUrl == null) {
                Log.e(TAG, "invalid upload parameters: path=" + localPath + ", name=" + fileName + ", url=" + serverUrl);
                return null;
            }
            HashMap<String, String> fileBodys = new HashMap<>();
            fileBodys.put("file_name", fileName);
            return HttpFileUploadHelper.uploadFile(localPath, fileName, serverUrl, fileBodys);
        }

        @Override
        public void onPostExecuteImpl(Object value) {
            if (value == null) {
                afterFaild();
                return;
            }
            if (avatarView != null) {
                Glide.with(avatarView).load(new File(localPath)).into(avatarView);
            }
            afterSucess((UploadResult) value);
        }
    }
}
