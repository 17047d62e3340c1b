/*
 * Stores on/off flags for message tones in a private SharedPreferences file. There is one app-wide
 * key and one key per chat, built from a prefix plus gId, and a missing key reads as on.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Message-tone switches: one for the whole app and one per chat (keyed by the chat's gId). All
 * default to on.
 */
public final class PreferencesToolkits {

    private static final String FILE_NAME = "msg_tone_preferences";
    private static final String KEY_APP_TONE = "app_msg_tone";
    /**
     * Separate prefixes keep a single chat and a group with the same gId apart: gId "42" gives
     * "single_msg_tone_42" and "group_msg_tone_42".
     */
    private static final String PREFIX_SINGLE = "single_msg_tone_";
    private static final String PREFIX_GROUP = "group_msg_tone_";

    private PreferencesToolkits() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAPPMsgToneOpen(Context context) {
        return prefs(context).getBoolean(KEY_APP_TONE, true);
    }

    public static void setAPPMsgToneOpen(Context context, boolean open) {
        prefs(context).edit().putBoolean(KEY_APP_TONE, open).apply();
    }

    public static boolean isSingleMsgToneOpen(Context context, String gId) {
        // String concatenation turns a null gId into the key "single_msg_tone_null".
        return prefs(context).getBoolean(PREFIX_SINGLE + gId, true);
    }

    public static void setSingleMsgToneOpen(Context context, boolean open, String gId) {
        // The value is written with apply(), so reads see the change at once and it is saved to
        // disk later.
        prefs(context).edit().putBoolean(PREFIX_SINGLE + gId, open).apply();
    }

    public static boolean isGroupMsgToneOpen(Context context, String gId) {
        return prefs(context).getBoolean(PREFIX_GROUP + gId, true);
    }

    public static void setGroupMsgToneOpen(Context context, boolean open, String gId) {
        prefs(context).edit().putBoolean(PREFIX_GROUP + gId, open).apply();
    }
}
