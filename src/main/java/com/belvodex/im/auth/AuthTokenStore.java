/*
 * Holds the auth tokens, their expiry deadlines and the device identity in one MMKV store, opened
 * lazily with a key from TokenCryptHelper. The first open runs a migration out of the default MMKV
 * store, guarded by a flag key in the new store. saveTokens turns lifetimes in seconds into
 * absolute wall-clock deadlines that isAccessTokenExpiring compares against. deviceId is mirrored
 * into the "oauth2_device_meta" SharedPreferences so it can be recovered when the store lacks it.
 * Every accessor goes through getStore, which throws IllegalStateException before the Application
 * instance exists.
 */
package com.belvodex.im.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

public final class AuthTokenStore {

    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_ACCESS_EXPIRES_AT = "accessExpiresAt";
    private static final String KEY_REFRESH_EXPIRES_AT = "refreshExpiresAt";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_LEGACY_MIGRATED = "migrated_from_plain_v1";

    /**
     * Volatile for the double-checked locking in getStore. It is assigned only after
     * migratePlainStore returns, so no caller sees an unmigrated store.
     */
    public static volatile MMKV instance;

    public static MMKV getStore() {
        if (instance != null) {
            return instance;
        }
        synchronized (AuthTokenStore.class) {
            if (instance != null) {
                return instance;
            }
            Context context = MyApplication.getInstance();
            if (context == null) {
                throw new IllegalStateException("AuthTokenStore used before Application init");
            }
            Context appCtx = context.getApplicationContext();
            String cryptKey = TokenCryptHelper.getMmkvCryptKey(appCtx);
            // 打开加密存储，并迁入明文默认存储中的旧数据
            MMKV store = MMKV.o(cryptKey);
            migratePlainStore(store);
            instance = store;
            return store;
        }
    }

    /**
     * Copies only when the default store holds a token or deviceId and the new store holds neither
     * token, so existing encrypted values are never overwritten. The flag call at the end runs
     * even when the try block failed.
     */
    public static void migratePlainStore(MMKV encrypted) {
        if (encrypted.c(KEY_LEGACY_MIGRATED)) {
            return;
        }
        try {
            MMKV plain = MMKV.defaultMMKV();
            boolean plainHasToken = !TextUtils.isEmpty(plain.decodeString(KEY_ACCESS_TOKEN, ""))
                    || !TextUtils.isEmpty(plain.decodeString(KEY_REFRESH_TOKEN, ""))
                    || !TextUtils.isEmpty(plain.decodeString(KEY_DEVICE_ID, ""));
            boolean encEmpty = TextUtils.isEmpty(encrypted.decodeString(KEY_ACCESS_TOKEN, ""))
                    && TextUtils.isEmpty(encrypted.decodeString(KEY_REFRESH_TOKEN, ""));
            if (plainHasToken && encEmpty) {
                copyStringValue(plain, encrypted, KEY_ACCESS_TOKEN);
                copyStringValue(plain, encrypted, KEY_REFRESH_TOKEN);
                if (plain.d(KEY_ACCESS_EXPIRES_AT) > 0) {
                    encrypted.h(plain.d(KEY_ACCESS_EXPIRES_AT), KEY_ACCESS_EXPIRES_AT);
                }
                if (plain.d(KEY_REFRESH_EXPIRES_AT) > 0) {
                    encrypted.h(plain.d(KEY_REFRESH_EXPIRES_AT), KEY_REFRESH_EXPIRES_AT);
                }
                copyStringValue(plain, encrypted, KEY_DEVICE);
                copyStringValue(plain, encrypted, KEY_DEVICE_ID);
                encrypted.r();
                Log.i("AuthTokenStore", "migrated oauth tokens to encrypted MMKV");
            }
            // The legacy token keys leave the plain default store whether or not anything was
            // copied; the app's other settings there stay.
            for (String key : new String[]{KEY_ACCESS_TOKEN, KEY_REFRESH_TOKEN, KEY_ACCESS_EXPIRES_AT,
                    KEY_REFRESH_EXPIRES_AT, KEY_DEVICE, KEY_DEVICE_ID}) {
                plain.p(key);
            }
            plain.r();
        } catch (Throwable e) {
            Log.w("AuthTokenStore", "plain→enc migrate skipped: " + e.getMessage());
        }
        encrypted.j(KEY_LEGACY_MIGRATED, true);
        encrypted.r();
    }

    /**
     * Empty or absent source values are skipped, so the target keeps whatever it already holds.
     */
    public static void copyStringValue(MMKV from, MMKV to, String key) {
        String value = from.decodeString(key, "");
        if (!TextUtils.isEmpty(value)) {
            to.i(key, value);
        }
    }

    public static String getAccessToken() {
        return getStore().decodeString(KEY_ACCESS_TOKEN, "");
    }

    public static String getRefreshToken() {
        return getStore().decodeString(KEY_REFRESH_TOKEN, "");
    }

    /**
     * Checks only that the value is non-empty; the stored refresh deadline is not consulted.
     */
    public static boolean hasRefreshToken() {
        return !TextUtils.isEmpty(getRefreshToken());
    }

    /**
     * Falls back to "android" and hands it to the store, so later calls read the same value.
     */
    public static String getDevice() {
        MMKV store = getStore();
        String device = store.decodeString(KEY_DEVICE, "");
        if (TextUtils.isEmpty(device)) {
            device = "android";
            store.i(KEY_DEVICE, device);
        }
        return device;
    }

    /**
     * Lookup order is store, then the SharedPreferences mirror, then a new random UUID. The result
     * is written back to both on every call, so the id survives when only one copy is lost.
     */
    public static String getDeviceId() {
        MMKV store = getStore();
        String deviceId = store.decodeString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            try {
                Context context = MyApplication.getInstance();
                if (context == null) {
                    throw new IllegalStateException("AuthTokenStore used before Application init");
                }
                android.content.SharedPreferences sp = context.getApplicationContext()
                        .getSharedPreferences("oauth2_device_meta", Context.MODE_PRIVATE);
                deviceId = sp.getString(KEY_DEVICE_ID, "");
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        store.i(KEY_DEVICE_ID, deviceId);
        store.r();
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                Context context = MyApplication.getInstance();
                if (context == null) {
                    throw new IllegalStateException("AuthTokenStore used before Application init");
                }
                context.getApplicationContext()
                        .getSharedPreferences("oauth2_device_meta", Context.MODE_PRIVATE)
                        .edit().putString(KEY_DEVICE_ID, deviceId).apply();
            } catch (Throwable ignored) {
            }
        }
        return deviceId;
    }

    /**
     * Empty tokens and non-positive durations leave the existing entries alone. Example: expiresIn
     * 7200 at now = 1,000,000 ms gives a deadline of 8,200,000.
     */
    public static void saveTokens(String accessToken, String refreshToken,
                                  long expiresInSeconds, long refreshExpiresInSeconds) {
        MMKV store = getStore();
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(accessToken)) {
            store.i(KEY_ACCESS_TOKEN, accessToken);
        }
        if (!TextUtils.isEmpty(refreshToken)) {
            store.i(KEY_REFRESH_TOKEN, refreshToken);
        }
        if (expiresInSeconds > 0) {
            store.h(now + expiresInSeconds * 1000L, KEY_ACCESS_EXPIRES_AT);
        }
        if (refreshExpiresInSeconds > 0) {
            store.h(now + refreshExpiresInSeconds * 1000L, KEY_REFRESH_EXPIRES_AT);
        }
        store.r();
    }

    /**
     * An empty token counts as expiring, and a non-positive deadline counts as never expiring.
     * Example: deadline 100,000, now 20,000, earlyMs 90,000 gives 110,000 ≥ 100,000, so the result
     * is true.
     */
    public static boolean isAccessTokenExpiring(long earlyMs) {
        if (TextUtils.isEmpty(getAccessToken())) {
            return true;
        }
        long expiresAt = getStore().d(KEY_ACCESS_EXPIRES_AT);
        if (expiresAt <= 0) {
            return false;
        }
        return System.currentTimeMillis() + earlyMs >= expiresAt;
    }
}
