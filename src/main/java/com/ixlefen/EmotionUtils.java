/*
 * Reads Android system properties to test for EMUI 3.x, Flyme 4 or later and MIUI 6 or later. It
 * also turns bracketed tokens in a message into inline bitmaps sized to a TextView's text. The
 * three ROM checks share getSystemProperty, which gives an empty string instead of throwing when
 * the property cannot be read. buildEmojiText relies on EmojiManager.loadBitmap to map each token
 * to a bitmap, or to null for no match.
 */
package com.ixlefen;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.belvodex.im.MyApplication;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmotionUtils {
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";

    public static String getSystemProperty(String propName) {
        String line = "";
        try {
            // SystemProperties is hidden from the public SDK, so get(key, default) is found by
            // reflection. Invoking a static method ignores the receiver argument, and the empty
            // default makes an unset property read as an empty string.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            line = (String) get.invoke(systemProperties, propName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * 是否是EmotionUI 3.0或3.1
     *
     * @return EmotionUI 3.0/3.1时为true，否则为false
     */
    public static boolean isEmotionUi() {
        boolean state = false;
        String property = getSystemProperty(KEY_VERSION_EMUI);
        if (!TextUtils.isEmpty(property)) {
            property = getSystemProperty(KEY_VERSION_EMUI);
        } else {
            property = "";
        }
        // Tests for EmotionUI_3.0 first. Otherwise the property is read again and tested for the
        // exact value EmotionUI 3 or a substring EmotionUI_3.1.
        if (property.contains("EmotionUI_3.0")) {
            state = true;
        } else if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_EMUI))) {
            property = getSystemProperty(KEY_VERSION_EMUI);
        } else {
            property = "";
        }
        if ("EmotionUI 3".equals(property) || property.contains("EmotionUI_3.1")) {
            state = true;
        }
        return state;
    }

    /**
     * 是否为Flyme 4及以上，版本号形如Flyme 4或Flyme OS 4
     */
    public static boolean isFlyme() {
        String displayId = "";
        if (getSystemProperty("ro.build.display.id").toLowerCase().contains("flyme")) {
            displayId = getSystemProperty("ro.build.display.id");
        }
        boolean isFlymeOs4Later = false;
        if (!displayId.isEmpty()) {
            try {
                // The one-digit version sits right after the brand prefix: index 6 in a value like
                // Flyme 4, or index 9 when it contains os, as in Flyme OS 4. A non-digit there
                // leaves the result false.
                int flymeOsIndex = displayId.toLowerCase().contains("os") ? 9 : 6;
                Integer version = Integer.valueOf(displayId.substring(flymeOsIndex, flymeOsIndex + 1));
                if (version >= 4) {
                    isFlymeOs4Later = true;
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return isFlymeOs4Later;
    }

    /**
     * 是否为MIUI 6及以上
     */
    public static boolean isMiui() {
        String property = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(property)) {
            property = getSystemProperty("ro.miui.ui.version.name");
        } else {
            property = "";
        }
        boolean isMiui6Later = false;
        if (!property.isEmpty()) {
            try {
                // Drops the first character and parses the rest, so V12 gives 12 and passes the
                // check. Anything non-numeric after the first character leaves the result false.
                Integer version = Integer.valueOf(property.substring(1));
                if (version >= 6) {
                    isMiui6Later = true;
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return isMiui6Later;
    }

    public static SpannableString buildEmojiText(TextView mTextView, String message) {
        if (TextUtils.isEmpty(message)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(message);

        // A token is a [, then one to ten characters that are not [, then a ], for example
        // [smile]. Tokens that loadBitmap cannot resolve stay as plain text.
        Pattern pattern = Pattern.compile("\\[[^\\[]{1,10}\\]");
        Matcher matcher = pattern.matcher(spannableString);

        int size;
        int start;
        Bitmap resId;
        Bitmap offscreen;
        while (matcher.find()) {
            String group = matcher.group();
            start = matcher.start();
            resId = EmojiManager.loadBitmap(MyApplication.getInstance().getApplicationContext(), group);
            if (null != resId) {
                // Icons are 1.3 times the text size in integer arithmetic: a 40px text size gives
                // 40 * 13 / 10 = 52px square.
                size = (int) mTextView.getTextSize() * 13 / 10;
                offscreen = Bitmap.createScaledBitmap(resId, size, size, true);
                ImageSpan span = new ImageSpan(MyApplication.getInstance().getApplicationContext(), offscreen);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the token out of the
                // image span.
                spannableString.setSpan(span, start, start + group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

        return spannableString;
    }

}
