/*
 * Turns a LocalMedia picked through the PictureSelector library into the path of a local file that
 * exists. resolvePath walks a fixed list of candidate paths and returns the first one that names a
 * real file. When the media was neither cropped nor compressed, it converts a content URI to its
 * path part first. resolveUploadPath adds a fallback that copies a content URI into the app's
 * cache directory, so file-based uploads can read it.
 */
package com.belvodex.im.logic.chat_friend.sendimg;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * PictureSelector 返回本地媒体路径归一化，优先使用真实文件路径，避免 content://
 * 导致读文件失败。
 */
public final class PictureMediaPathUtil {

    private PictureMediaPathUtil() {
    }

    public static boolean isVideo(LocalMedia media) {
        // Matches any MIME type that contains "video"; null media or an empty type counts as not a
        // video.
        return media != null
                && !TextUtils.isEmpty(media.getMimeType())
                && media.getMimeType().contains("video");
    }

    public static boolean pathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static String resolvePath(LocalMedia media) {
        if (media == null) {
            return null;
        }
        // Order matters: the available path is tried first and the original path last, and the
        // first existing file in that order wins.
        String[] candidates = buildCandidates(media);
        for (String raw : candidates) {
            if (TextUtils.isEmpty(raw)) {
                continue;
            }
            String resolved = raw;
            // For content URIs the path component is used in place of the URI string; cropped or
            // compressed media keep the raw string, which then passes only if it is already a file
            // path.
            if (PictureMimeType.isContent(resolved) && !media.isCut() && !media.isCompressed()) {
                String path = Uri.parse(resolved).getPath();
                if (!TextUtils.isEmpty(path)) {
                    resolved = path;
                }
            }
            if (pathExists(resolved)) {
                return resolved;
            }
        }
        return null;
    }

    /**
     * 必要时将 content:// 复制到应用缓存目录，供基于本地 File 的上传使用。
     */
    public static String resolveUploadPath(Context context, LocalMedia media) {
        if (media == null) {
            return null;
        }
        String direct = resolvePath(media);
        if (pathExists(direct)) {
            return direct;
        }
        if (context == null) {
            return null;
        }
        for (String raw : buildCandidates(media)) {
            if (TextUtils.isEmpty(raw) || !raw.startsWith("content://")) {
                continue;
            }
            Uri uri = Uri.parse(raw);
            String copied = copyContentUriToCache(context, uri);
            if (pathExists(copied)) {
                return copied;
            }
        }
        return null;
    }

    private static String[] buildCandidates(LocalMedia media) {
        return new String[]{
                media.getAvailablePath(),
                media.getSandboxPath(),
                media.getCompressPath(),
                media.getCutPath(),
                media.getRealPath(),
                media.getPath(),
                media.getOriginalPath()
        };
    }

    private static String copyContentUriToCache(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // The external cache is preferred, with the internal cache as the fallback.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            if (cacheDir == null) {
                return null;
            }
            if (!cacheDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                cacheDir.mkdirs();
            }
            // Each copy gets a new millisecond-stamped name with a .jpg suffix, whatever the
            // source type.
            File outFile = new File(cacheDir, "upload_" + System.currentTimeMillis() + ".jpg");
            input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            output = new FileOutputStream(outFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
