/*
 * Computes once, at class load, the image, video and apk folders under a "chatapp" folder on
 * external storage; each path ends with a separator, so a file name can be appended directly.
 */
package com.belvodex.im.configure;

import android.os.Environment;

import java.io.File;

public final class PathConfig {
    public final static String imageDir;
    public final static String videoDir;
    public final static String apkDir;

    static {
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "chatapp" + File.separator;
        imageDir = appDir + "img" + File.separator;
        videoDir = appDir + "video" + File.separator;
        apkDir = appDir + "apk" + File.separator;
    }
}
