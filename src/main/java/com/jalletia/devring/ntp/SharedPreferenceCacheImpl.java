/*
 * Stores and reads long values in a private SharedPreferences file to back CacheInterface. Writes
 * use apply, so they reach disk asynchronously.
 */
package com.jalletia.devring.ntp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple wrapper class to encapsulate logic to insert and retrieve data from SharedPreferences for caching purposes
 */
class SharedPreferenceCacheImpl implements CacheInterface {
    private static final String KEY_CACHED_SHARED_PREFS = "com.instacart.library.truetime.shared_preferences";
    private SharedPreferences _sharedPreferences;

    public SharedPreferenceCacheImpl(Context context) {
        _sharedPreferences = context.getSharedPreferences(KEY_CACHED_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    private void remove(String key) {
        _sharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        // Removes only these three fixed keys, so other entries in the same file survive clear.
        remove("com.instacart.library.truetime.cached_boot_time");
        remove("com.instacart.library.truetime.cached_device_uptime");
        remove("com.instacart.library.truetime.cached_sntp_time");
    }

    @Override
    public long get(String key, long defaultValue) {
        // Returns defaultValue when the key was never stored or has been cleared.
        return _sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public void put(String key, long sntpTime) {
        // apply updates the in-memory preferences at once, so a following get already sees the
        // value.
        _sharedPreferences.edit().putLong(key, sntpTime).apply();
    }
}
