// Stand-in for Tencent MMKV (com.tencent.mmkv), whose real store needs its native library: a
// key-value store kept in the platform's SharedPreferences. Member names follow the forms the app
// calls (several are the short names of a minified build).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final String CRYPT_ID = "mmkv.crypt";

    private static Context sContext;
    private static MMKV sDefault;
    private static MMKV sCrypt;

    private final SharedPreferences mPrefs;
    private final SecretKeySpec mKey;

    private MMKV(String id, String cryptKey) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        mPrefs = sContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        mKey = cryptKey == null ? null : new SecretKeySpec(sha256(cryptKey), "AES");
    }

    /**
     * Returns the folder the stores live in; the stores open anew in this context.
     */
    public static synchronized String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDefault = null;
        sCrypt = null;
        return sContext.getDataDir().getAbsolutePath() + "/shared_prefs";
    }

    /**
     * The plain default store.
     */
    public static synchronized MMKV defaultMMKV() {
        if (sDefault == null) {
            sDefault = new MMKV(DEFAULT_ID, null);
        }
        return sDefault;
    }

    /**
     * The encrypted store: its values are AES-encrypted with a key made from cryptKey.
     */
    public static synchronized MMKV o(String cryptKey) {
        if (sCrypt == null) {
            sCrypt = new MMKV(CRYPT_ID, cryptKey);
        }
        return sCrypt;
    }

    public String decodeString(String key, String defaultValue) {
        String value = read(key);
        return value != null ? value : defaultValue;
    }

    /**
     * encode(String, String).
     */
    public boolean i(String key, String value) {
        write(key, value);
        return true;
    }

    /**
     * encode(String, boolean).
     */
    public boolean j(String key, boolean value) {
        write(key, String.valueOf(value));
        return true;
    }

    /**
     * encode(String, long), value first.
     */
    public boolean h(long value, String key) {
        write(key, String.valueOf(value));
        return true;
    }

    /**
     * decodeBool(key), false when missing.
     */
    public boolean c(String key) {
        return Boolean.parseBoolean(read(key));
    }

    /**
     * decodeLong(key), 0 when missing.
     */
    public long d(String key) {
        String value = read(key);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * removeValueForKey.
     */
    public void p(String key) {
        mPrefs.edit().remove(key).apply();
    }

    /**
     * sync: writes the store to disk now.
     */
    public void r() {
        mPrefs.edit().commit();
    }

    /**
     * async: writes the store to disk in the background.
     */
    public void a() {
        mPrefs.edit().apply();
    }

    public void clearAll() {
        mPrefs.edit().clear().apply();
    }

    private void write(String key, String value) {
        mPrefs.edit().putString(key, mKey == null ? value : encrypt(value)).apply();
    }

    private String read(String key) {
        String stored;
        try {
            stored = mPrefs.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
        return stored == null || mKey == null ? stored : decrypt(stored);
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("MMKV encrypt failed", e);
        }
    }

    /**
     * Null when the value can't be read with this key.
     */
    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
