/*
 * Holds process-wide static settings (a context, a display density, an image loader and a cached
 * ROM name) and small helpers for detecting the device ROM through getprop and converting dp or sp
 * to pixels. isRom works out the ROM name on its first call and reuses the stored name on every
 * later call. StickerAdapter reads density and imageLoader from here, so they must be set before
 * stickers are shown.
 */
package com.ixlefen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class EmojiConfig {

    public static Context context;
    public static float density;
    public static ImageLoader imageLoader;
    /**
     * Filled by the first isRom call. Once it is non-null, detection is skipped for the rest of
     * the process, so assigning it from outside overrides detection.
     */
    public static String romName;

    @SuppressWarnings("ConstantConditions")
    public static boolean isRom(String romName) {
        if (null != EmojiConfig.romName) {
            return EmojiConfig.romName.equals(romName);
        }

        // Probes properties in a fixed order and keeps the first non-empty one, so a device
        // exposing several of them is named after the earliest. TextUtils.isEmpty covers both the
        // null and the empty result of getPropViaShell.
        if (!TextUtils.isEmpty(getPropViaShell("ro.miui.ui.version.name"))) {
            EmojiConfig.romName = "MIUI";
        } else if (!TextUtils.isEmpty(getPropViaShell("ro.build.version.emui"))) {
            EmojiConfig.romName = "EMUI";
        } else if (!TextUtils.isEmpty(getPropViaShell("ro.build.version.opporom"))) {
            EmojiConfig.romName = "OPPO";
        } else if (!TextUtils.isEmpty(getPropViaShell("ro.vivo.os.version"))) {
            EmojiConfig.romName = "VIVO";
        } else if (!TextUtils.isEmpty(getPropViaShell("ro.smartisan.version"))) {
            EmojiConfig.romName = "SMARTISAN";
        } else {
            // Fallback: Flyme is recognised from the build display string, otherwise the
            // upper-cased manufacturer becomes the name, so callers should compare against
            // upper-case values.
            if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                EmojiConfig.romName = "FLYME";
            } else {
                EmojiConfig.romName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return EmojiConfig.romName.equals(romName);
    }

    /**
     * dp转像素
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density and the cast truncates: 10dp at
        // density 2.75 gives 27.5, which returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics);
    }

    /**
     * 通过shell获取ROM信息
     */
    public static String getPropViaShell(String propName) {
        String line = null;
        BufferedReader br = null;
        try {
            // Runs getprop in a child process and keeps only the first line of its output, which
            // holds the value; an IOException makes the method return null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = br.readLine();
            br.close();
        } catch (IOException ex) {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * sp转像素
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for non-negative sizes: 10sp at
        // scaledDensity 2.75 gives 27.5 + 0.5 = 28.
        return (int) (sp * scale + 0.5f);
    }
}
