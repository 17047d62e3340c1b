// Stand-in for the DevRing framework's file helper (com.jalletia.devring).
package com.jalletia.devring.util;

import android.content.Context;

import java.io.File;

public final class FileUtil {

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * The folder name under parent, created when missing.
     */
    public static File getDirectory(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file at path (a relative path lies in the cache folder), with its folders created.
     */
    public static File getFile(Context context, String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(getExternalCacheDir(context), path);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
