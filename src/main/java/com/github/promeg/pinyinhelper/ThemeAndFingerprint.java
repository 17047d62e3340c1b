package com.github.promeg.pinyinhelper;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.belvodex.im.utils.PreferenceUtils;

/**
 * App helpers (not part of the pinyin library): the saved theme mode, the night-mode check and
 * the send time held in a message fingerprint.
 */
public final class ThemeAndFingerprint {

    /** Preference key of the theme mode chosen on the theme screen. */
    public static final String KEY_THEME_MODE = "theme_mode";

    private ThemeAndFingerprint() {
    }

    /**
     * The saved theme mode: "light", "dark" or "system" (the default, following the device).
     * Read from plain preferences, since it is needed before MMKV is set up.
     */
    public static String getThemeMode(Context context) {
        return PreferenceUtils.getString(context, KEY_THEME_MODE, "system");
    }

    /**
     * True when the context currently shows night resources.
     */
    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The time (ms) at the head of a fingerprint "&lt;millis&gt;-&lt;uid&gt;-and&lt;n&gt;", or null when the
     * fingerprint has no such head.
     */
    public static Long timeOfFingerprint(String fingerPrint) {
        if (TextUtils.isEmpty(fingerPrint)) {
            return null;
        }
        int end = fingerPrint.indexOf('-');
        String head = end > 0 ? fingerPrint.substring(0, end) : fingerPrint;
        try {
            return Long.parseLong(head);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
