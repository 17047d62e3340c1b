/*
 * Builds a FileMeta for forwarding an album video: the play URL is normalized, a first-frame
 * bitmap is pulled from the video, saved locally as a thumbnail, and uploaded to get a thumbnail
 * URL. Frame extraction tries three sources in order: an already cached local file, a
 * MediaMetadataRetriever reading the URL directly, then a full download into the cache directory.
 * Thumbnail failures only leave the thumbnail URL empty; a FileMeta is still returned. The
 * download and upload are blocking network I/O, so buildForwardFileMeta belongs on a background
 * thread.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selsatec.android.BitmapUtils;
import com.selsatec.android.HttpFileDownloadHelper;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.network.http.HttpFileUploadHelper;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 相册视频转发：根据视频地址生成带首帧缩略图地址的 {@link FileMeta}。
 */
public final class AlbumVideoForwardHelper {

    /**
     * Sent as the User-Agent both by the OkHttp download and by the remote MediaMetadataRetriever,
     * so both requests identify themselves the same way.
     */
    private static final String MEDIA_DOWNLOAD_UA = "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
    private static final String TAG = "AlbumVideoForwardHelper";

    private AlbumVideoForwardHelper() {
    }

    /**
     * 根据相册视频 URL 构造 {@link FileMeta}（含首帧缩略图地址）。
     */
    @Nullable
    public static FileMeta buildForwardFileMeta(@NonNull Context appContext, @Nullable String albumVideoUrl) {
        // Null is returned only for a null context or an empty URL. Otherwise the trimmed URL goes
        // through normalizeHttpPlayUrl, and if that yields empty, the trimmed raw input is used as
        // the play URL.
        if (appContext == null || TextUtils.isEmpty(albumVideoUrl)) {
            return null;
        }
        String play = ChatDataHelper.normalizeHttpPlayUrl(albumVideoUrl.trim());
        if (TextUtils.isEmpty(play)) {
            play = albumVideoUrl.trim();
            if (!albumVideoUrl.startsWith("http://") && !albumVideoUrl.startsWith("https://")) {
                play = albumVideoUrl.trim();
            }
        }
        // The last path segment of the play URL, or "video.mp4", names both the local thumbnail
        // and the FileMeta.
        String fileName = fileNameFromUrl(play);
        Bitmap firstFrame = extractFirstFrame(appContext, play);
        String thumbnailUrl = "";
        if (firstFrame != null) {
            Bitmap bmpForUpload = null;
            try {
                // Upload and local save work on a clone so that each bitmap can be recycled on its
                // own. If cloning returns null, the original is used, and the identity check in
                // finally keeps it from being recycled twice.
                bmpForUpload = BitmapUtils.cloneBitmap(firstFrame);
                if (bmpForUpload == null) {
                    bmpForUpload = firstFrame;
                }
                saveLocalThumbIfPossible(fileName, bmpForUpload);
                thumbnailUrl = uploadThumbImage(appContext, bmpForUpload);
            } finally {
                if (bmpForUpload != null && bmpForUpload != firstFrame && !bmpForUpload.isRecycled()) {
                    bmpForUpload.recycle();
                }
                if (!firstFrame.isRecycled()) {
                    firstFrame.recycle();
                }
            }
        }
        // thumbnailUrl stays "" when no frame was extracted or the upload failed.
        FileMeta meta = new FileMeta(fileName, "", 0L, play, thumbnailUrl);
        meta.setFileUrl(play);
        return meta;
    }

    /**
     * 从远程播放地址下载视频到本地缓存，用于抽取首帧。
     */
    @Nullable
    private static File downloadVideoToCache(@NonNull Context appContext, @NonNull String httpUrl) {
        // A new client is built on each call. The read timeout (120 s) is the longest because the
        // whole video body is streamed through it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Only http and https URLs can be downloaded. Local paths get null here, so for them the
        // last fallback in extractFirstFrame yields no frame.
        if (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")) {
            return null;
        }
        Request request = new Request.Builder()
                .url(httpUrl)
                .header("User-Agent", MEDIA_DOWNLOAD_UA)
                .header("Accept", "*/*")
                .build();
        File dir = appContext.getCacheDir();
        if (dir == null) {
            return null;
        }
        // The cache file is named after the sanitized last path segment, so a later download of a
        // URL with the same segment overwrites it.
        String base = HttpFileDownloadHelper.toSafeFileName(fileNameFromUrl(httpUrl));
        if (TextUtils.isEmpty(base)) {
            // Masking with 0xffffffffL reads the int hash as unsigned. For example, a hash of -1
            // becomes 4294967295, so the name never contains a minus sign.
            base = "album_fwd_" + (httpUrl.hashCode() & 0xffffffffL) + ".mp4";
        }
        File out = new File(dir, base);
        // try-with-resources closes the response on every path out of this block.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream();
                 FileOutputStream outFs = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    outFs.write(buf, 0, len);
                }
                outFs.flush();
            }
            // A zero-byte body counts as a failure.
            return out.length() > 0 ? out : null;
        } catch (Exception e) {
            RingLog.w(TAG, "downloadVideoToCache failed", e);
        }
        // Reached only after an exception. It removes a partially written file.
        if (out.exists()) {
            //noinspection ResultOfMethodCallIgnored
            out.delete();
        }
        return null;
    }

    /**
     * Returns the first frame from the first source that works, releasing each retriever before
     * moving on. A null frame from the direct remote read is returned as is, and the download is
     * tried only when that read throws.
     */
    @Nullable
    private static Bitmap extractFirstFrame(@NonNull Context appContext, @NonNull String url) {
        File cached = findCachedVideoFile(appContext, url);
        if (cached != null && cached.exists() && cached.length() > 0) {
            MediaMetadataRetriever cmr = new MediaMetadataRetriever();
            try {
                cmr.setDataSource(cached.getAbsolutePath());
                // Time 0 with OPTION_CLOSEST_SYNC selects the sync frame nearest the start of the
                // video.
                Bitmap bmp = cmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bmp != null) {
                    return bmp;
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    // release() declares IOException, hence the catch around it.
                    cmr.release();
                } catch (IOException ignored) {
                }
            }
        }

        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            // Request headers can only go along with network URLs. Any other string is handed over
            // as a plain path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-Agent", MEDIA_DOWNLOAD_UA);
                mmr.setDataSource(url, headers);
            } else {
                mmr.setDataSource(url);
            }
            return mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            RingLog.w(TAG, "extractFirstFrame remote retriever failed, try download: " + e.getMessage());
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    RingLog.w(TAG, "extractFirstFrame release retriever failed", e);
                }
            }
        }

        // Last resort: the whole video is downloaded and the frame is read from the local copy.
        File downloaded = downloadVideoToCache(appContext, url);
        if (downloaded != null && downloaded.exists() && downloaded.length() > 0) {
            MediaMetadataRetriever dmr = new MediaMetadataRetriever();
            try {
                dmr.setDataSource(downloaded.getAbsolutePath());
                return dmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    dmr.release();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @NonNull
    public static String fileNameFromUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return "video.mp4";
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int slash = s.lastIndexOf('/');
        if (slash >= 0 && slash < s.length() - 1) {
            return s.substring(slash + 1);
        }
        return "video.mp4";
    }

    /**
     * 在短视频缓存目录及应用目录中查找已缓存的视频文件。
     */
    @Nullable
    private static File findCachedVideoFile(@NonNull Context appContext, @NonNull String url) {
        // The lookup goes by file name only, so different URLs that end in the same segment
        // resolve to the same cached file.
        String fileName = fileNameFromUrl(url);
        String matchDir = ReceivedShortVideoHelper.getShortVideoCacheDir(appContext);
        if (!TextUtils.isEmpty(matchDir)) {
            File f = new File(matchDir, fileName);
            if (f.exists() && f.length() > 0) {
                return f;
            }
        }
        // getCacheDir, where downloadVideoToCache writes, is searched only when the external
        // Movies directory is unavailable.
        File ext = appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (ext == null) {
            ext = appContext.getCacheDir();
        }
        if (ext != null) {
            File f = new File(ext, fileName);
            if (f.exists() && f.length() > 0) {
                return f;
            }
        }
        return null;
    }

    public static boolean isLikelyVideoUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        int q = lower.indexOf('?');
        String pathOnly = q >= 0 ? lower.substring(0, q) : lower;
        if (pathOnly.endsWith(".mp4") || pathOnly.endsWith(".mov") || pathOnly.endsWith(".3gp")
                || pathOnly.endsWith(".mkv") || pathOnly.endsWith(".webm")
                || pathOnly.endsWith(".m4v") || pathOnly.endsWith(".m3u8")) {
            return true;
        }
        return lower.contains("/video/") || lower.contains("shortvideo") || lower.contains("short_video")
                || lower.contains("type=video") || lower.contains("mime=video") || lower.contains("format=mp4");
    }

    private static void saveLocalThumbIfPossible(@NonNull String fileName, @NonNull Bitmap bitmap) {
        String localThumbName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
        // The directory string is joined to the name directly, so it is expected to end with a
        // separator.
        String receivedDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash();
        // Saving is skipped when either the thumbnail name or the directory is empty.
        if (TextUtils.isEmpty(localThumbName) || TextUtils.isEmpty(receivedDir)) {
            return;
        }
        File target = new File(receivedDir + localThumbName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent directories are created; the result of mkdirs is not checked.
            parent.mkdirs();
        }
        try {
            BitmapUtils.saveBitmapToFile(bitmap, 75, target);
        } catch (Exception e) {
            RingLog.w(TAG, "saveLocalThumbIfPossible failed", e);
        }
    }

    @NonNull
    private static String uploadThumbImage(@NonNull Context appContext, @NonNull Bitmap bitmap) {
        File dir = appContext.getCacheDir();
        if (dir == null) {
            return "";
        }
        // The millisecond timestamp gives each call its own temporary name unless two calls run in
        // the same millisecond.
        File temp = new File(dir, "album_fwd_thumb_" + System.currentTimeMillis() + ".jpg");
        boolean saved;
        try {
            saved = BitmapUtils.saveBitmapToFile(bitmap, 75, temp);
        } catch (Exception e) {
            RingLog.w(TAG, "uploadThumbImage save temp failed", e);
            return "";
        }
        if (!saved) {
            return "";
        }
        try {
            UploadResult result = HttpFileUploadHelper.uploadFile(temp.getAbsolutePath(), temp.getName(),
                    ApiUrls.uploadUrl, null);
            if (result == null) {
                return "";
            }
            if (!TextUtils.isEmpty(result.getFileUrl())) {
                return result.getFileUrl();
            }
            if (!TextUtils.isEmpty(result.getThumbnail())) {
                return result.getThumbnail();
            }
        } catch (Exception e) {
            RingLog.w(TAG, "uploadThumbImage failed", e);
        } finally {
            // The temporary file is removed once an upload has been attempted, whatever the
            // result.
            if (temp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
        }
        return "";
    }
}
