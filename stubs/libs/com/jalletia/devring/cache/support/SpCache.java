// Stand-in for the DevRing framework's SharedPreferences cache (com.jalletia.devring).
package com.jalletia.devring.cache.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SpCache {

    private final SharedPreferences mSharedPreferences;

    public SpCache(Context context, String name) {
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
