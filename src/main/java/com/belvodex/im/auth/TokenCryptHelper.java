package com.belvodex.im.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The key of the encrypted token store: 16 random bytes made once per install and kept in the
 * app's private storage.
 */
public final class TokenCryptHelper {

    private static final String FILE_NAME = "token_crypt";
    private static final String KEY_NAME = "mmkv_key";

    private TokenCryptHelper() {
    }

    public static synchronized String getMmkvCryptKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY_NAME, null);
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_NAME, key).commit();
        }
        return key;
    }
}
