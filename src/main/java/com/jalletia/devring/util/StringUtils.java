/*
 * Static string helpers: blank and format checks with regular expressions, lenient number parsing
 * that falls back to a caller's default, MD5 hex digests, DES encryption paired with Base64, and
 * HTML to Spanned conversion. The class holds no state beyond the compiled email pattern and a
 * pattern string. The only call between methods is fromHtml using this class's isEmpty. desCrypto
 * and decrypt form a pair: text that one encrypts and Base64-encodes, the other decodes and
 * decrypts with the same key.
 */
package com.jalletia.devring.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * <pre>
 *     desc   : 字符串工具类
 * </pre>
 */
public class StringUtils {


    /**
     * Used with matches(), so the whole text must fit: word characters with optional -, + or .
     * separated parts, an @, then a domain with at least one dot-separated suffix.
     */
    private final static Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * One or more ASCII letters, digits or CJK ideographs in U+4E00 to U+9FA5; spaces, punctuation
     * and the empty string fail.
     */
    private static final String PATTERN_CHAR_NUM_EN = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";

    /**
     * 判断字符串是非为null或是空字符串
     *
     * @param source 字符串
     * @return boolean 是否为空字符串
     */
    public static boolean isEmpty(String source) {
        if ((source == null) || (source.equals(""))) {
            return true;
        }
        // Text of only spaces, tabs, CR and LF also counts as empty, which is stricter than the
        // TextUtils.isEmpty used by the other methods.
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if ((' ' != c) && ('\t' != c) && ('\r' != c) && ('\n' != c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否是email
     */
    public static boolean isEmail(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        // The text is not trimmed before matching, so a leading or trailing space makes it fail.
        return emailer.matcher(text).matches();
    }


    /**
     * 字符串转换成Boolean
     *
     * @param text 字符串
     * @return Boolean
     */
    public static boolean toBool(String text) {
        try {
            // parseBoolean returns true only for "true" in any letter case, and false for null or
            // any other text, without throwing.
            return Boolean.parseBoolean(text);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 字符串转换成整型
     *
     * @param str          字符串
     * @param defaultValue 默认值
     * @return 整型
     */
    public static int toInt(String str, int defaultValue) {
        try {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            // Trimmed first, so " 42 " gives 42; decimals such as "1.5" and values beyond int
            // range throw and yield defaultValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;

    }

    /**
     * 字符串转换成长整型
     *
     * @param str          字符串
     * @param defaultValue 默认值
     * @return 长整型
     */
    public static long toLong(String str, long defaultValue) {
        try {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转换成浮点型
     *
     * @param str          字符串
     * @param defaultValue 默认值
     * @return 浮点型
     */
    public static float toFloat(String str, float defaultValue) {
        try {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * md5 加密
     *
     * @param s
     * @return
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        byte[] digestOfPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Any failure leaves digestOfPassword null, and the method then returns an empty
            // string.
            digestOfPassword = md.digest(s.getBytes("UTF-8"));
        } catch (Exception e) {

        }

        if (digestOfPassword != null) {
            // Create Hex String
            StringBuilder hexString = new StringBuilder(digestOfPassword.length * 2);
            for (int i = 0; i < digestOfPassword.length; i++) {
                // Bytes below 0x10 get a leading zero so each byte is two hex digits, e.g. 0x0a
                // becomes "0a" not "a", giving 32 lowercase characters.
                if ((digestOfPassword[i] & 0xff) < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(0xFF & digestOfPassword[i]));
            }
            return hexString.toString();
        } else {
            return "";
        }
    }


    /**
     * DES加密后进行Base64编码
     *
     * @param msisdn 待加密内容
     * @param key    密钥
     * @return 加密后的内容，失败返回null
     */
    public static String desCrypto(byte[] msisdn, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec reads the first 8 bytes of the key in the platform default charset; a
            // shorter key throws, and the catch turns that into null. Base64.DEFAULT output may
            // contain line breaks, which decrypt's Base64.decode accepts.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return Base64.encodeToString(cipher.doFinal(msisdn), Base64.DEFAULT);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Reverses desCrypto: it Base64-decodes src, then decrypts with the same key handling. Unlike
     * desCrypto it throws on failure instead of returning null, and it builds the result String
     * with the platform default charset.
     */
    public static String decrypt(byte[] src, String key) throws Exception {
        src = Base64.decode(src, Base64.DEFAULT);
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 正式执行解密操作
        return new String(cipher.doFinal(src));
    }

    /**
     * 过滤字符串
     */
    public static Spanned fromHtml(String str) {
        if (!isEmpty(str)) {
            // Parsed twice: the first pass turns escaped markup such as &lt;b&gt;hi&lt;/b&gt; into
            // the text <b>hi</b>, and the second renders it as bold hi. Blank input, as judged by
            // isEmpty, gives an empty Spanned.
            str = Html.fromHtml(str).toString();
            return Html.fromHtml(str);
        } else {
            return Html.fromHtml("");
        }

    }

    public static String macthUrl(String url) {
        // Null or empty url is returned as is; only text longer than 18 characters is cut, so an
        // 18-character string comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // 去掉末尾18个字符
        if (url.length() > 18) {
            url = url.substring(0, url.length() - 18);
        }
        return url;
    }


    public static CharSequence editTextHtmlErrorTip(String tip) {
        // tip is inserted without escaping, so any markup in it is parsed too; a null tip shows as
        // the text null.
        tip = "<font color='red'>" + tip + "</font>";
        return Html.fromHtml(tip);
    }


    public static String md5_method1(String plainText) {
        //定义一个字节数组
        byte[] secretBytes = null;
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("md5");
            // 对字符串进行加密
            secretBytes = md.digest(plainText.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // Signum 1 makes the digest a positive number; toString(16) drops leading zero digits,
        // which the loop below restores to a fixed 32 characters.
        String md5code = new BigInteger(1, secretBytes).toString(16);
        // 如果生成数字未满32位，需要前面补0
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }
        return md5code;
    }

    /**
     * 匹配数字、英文、中文
     *
     * @param nickName
     * @return
     */
    public static boolean checkNickName(String nickName) {
        // The pattern is compiled on every call; an empty nickName fails because the pattern needs
        // at least one character.
        Pattern pattern = Pattern.compile(PATTERN_CHAR_NUM_EN);
        Matcher matcher = pattern.matcher(nickName);
        return matcher.matches();
    }


    public static String getBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        byte[] bytes = null;
        try {
            bytes = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the result on one line, unlike desCrypto's output; null and empty data
        // were already returned unchanged above.
        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return base64;
    }


}
