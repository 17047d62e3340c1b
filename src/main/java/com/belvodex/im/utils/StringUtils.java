package com.belvodex.im.utils;

import android.text.TextUtils;

/**
 * Text clean-up for user content shown in lists.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Drops control and zero-width characters other than line breaks, so pasted text lays out as
     * typed.
     */
    public static String replaceSpecialChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || (!Character.isISOControl(c) && c != '\u200B' && c != '\uFEFF')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
