/*
 * Converts UTF-8 text to Base64 Triple-DES ciphertext (CBC mode, PKCS5 padding) and back, using a
 * key and IV fixed in constants. encode and decode are inverses only while both sides use the same
 * constants.
 */
package com.belvodex.im.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * For DESede in CBC mode, the IV string must give exactly 8 bytes, the cipher's block size.
 */
public class Des3Util {
    // 密钥 长度不得小于24
    private static final String secretKey = "YOUR_DES3_SECRET_KEY_PLACEHOLDER";

    // 向量
    private static final String iv = "45287865";

    // 加解密统一使用的编码方式
    private final static String encoding = "utf-8";

    /**
     * Base64.DEFAULT accepts the line breaks that encode emits. A wrong key or truncated input
     * makes doFinal throw, and the exception propagates to the caller.
     */
    public static String decode(String src) throws Exception {
        byte[] data = Base64.decode(src, Base64.DEFAULT);
        SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(secretKey.getBytes()));//生成密钥
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes()));
        byte[] decryptData = cipher.doFinal(data);
        return new String(decryptData, encoding);
    }

    public static String encode(String src) throws Exception {
        SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(secretKey.getBytes()));//生成密钥
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes()));
        byte[] encryptData = cipher.doFinal(src.getBytes(encoding));
        // DEFAULT flags wrap long output and add a trailing newline, so callers that compare
        // ciphertext or put it in a URL must allow for those characters.
        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

}
