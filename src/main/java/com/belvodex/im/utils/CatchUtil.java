/*
 * Measures and empties the app's internal cache directory and, while external storage is mounted,
 * its external cache directory. getTotalCacheSize sums file lengths through folderSize and formats
 * the total. clearAllCache removes everything inside both directories through deleteContents but
 * keeps the directories themselves.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public final class CatchUtil {

    private CatchUtil() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Recurses through subdirectories and adds each file's length; a missing path or a null
     * listFiles result counts as zero.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before delete() is called on it, because File.delete
                // removes a directory only when it is empty.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
