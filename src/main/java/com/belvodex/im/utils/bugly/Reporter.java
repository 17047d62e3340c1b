package com.belvodex.im.utils.bugly;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash-report context: the signed-in user and a few user fields. No crash service is linked in
 * this build, so the values are kept in memory for the process only.
 */
public final class Reporter {

    private static String userId;
    private static final Map<String, String> userData = new HashMap<>();

    private Reporter() {
    }

    public static void init(Context context) {
        userId = null;
        userData.clear();
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void putUserData(String key, String value) {
        userData.put(key, value);
    }
}
