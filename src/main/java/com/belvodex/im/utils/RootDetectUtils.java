/*
 * Reports a device as rooted as soon as one check hits: first if any path in SU_PATHS exists, then
 * if any package in ROOT_PACKAGES is installed.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Detects a rooted device: an su binary in the usual Android places, the Superuser app file, or
 * an installed root-manager package.
 */
public final class RootDetectUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su"
    };

    private RootDetectUtils() {
    }

    public static boolean isDeviceRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        PackageManager pm = context.getPackageManager();
        for (String pkg : ROOT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and the loop moves on to the next name; a returned info means the package is
                // installed.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // This line is reached only when no path exists and no package was found.
        return false;
    }
}
