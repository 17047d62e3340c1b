/*
 * Builds display strings for an AreaCode: a country name chosen by UI language, a dialing code
 * forced to begin with "+", and both joined as "Name(+code)".
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.language.LocalUtil;

/** 国家区号等 UI 文案拼装 */
public final class AreaCodeFormat {

    public static final String DEFAULT_CN = "+86";

    private AreaCodeFormat() {
    }

    /**
     * Returns a when it is non-empty; otherwise returns b, with a null b turned into "" so callers
     * never receive null.
     */
    private static String firstNonEmpty(String a, String b) {
        if (!TextUtils.isEmpty(a)) {
            return a;
        }
        return b != null ? b : "";
    }

    /**
     * 卡片标题：中文界面优先 {@link AreaCode#getCountry()}（中文），其他界面优先 {@link AreaCode#getEnglishName()}（英文）。
     */
    public static String getDisplayCountryName(AreaCode area) {
        return getDisplayCountryName(area, MyApplication.getInstance());
    }

    public static String getDisplayCountryName(AreaCode area, Context context) {
        if (area == null) {
            return "";
        }
        // A Chinese locale prefers the Chinese country name; any other locale prefers the English
        // name. Either one falls back to the other when it is empty.
        boolean zh = LocalUtil.isChineseLocale(context);
        return zh
                ? firstNonEmpty(area.getCountry(), area.getEnglishName())
                : firstNonEmpty(area.getEnglishName(), area.getCountry());
    }

    /** 展示用区号字符串第一位应为 "+"，否则自动补上 */
    public static String normalizeIntervalCode(String intervalCode) {
        // A null or empty code becomes DEFAULT_CN. Otherwise the code is trimmed and given a
        // leading "+", so " 44 " becomes "44" and then "+44".
        if (TextUtils.isEmpty(intervalCode)) {
            return DEFAULT_CN;
        }
        String t = intervalCode.trim();
        if (t.startsWith("+")) {
            return t;
        }
        return "+" + t;
    }

    public static String formatDisplayLabel(AreaCode area) {
        if (area == null) {
            return "";
        }
        // Example: English name "Japan" with code "81" gives "Japan(+81)".
        return String.format("%s(%s)", getDisplayCountryName(area), normalizeIntervalCode(area.getIntervalCode()));
    }
}
