/*
 * Maps the integer language choice saved by LangSPUtil to a Locale and applies it to a context's
 * resources. getSetLanguageLocale is the hub: it reads the choice, returns a fixed Locale for
 * English or Chinese or falls back to the device locale, and on every path records the matching
 * tag in the static currentLanguage. setLanguage saves a new choice and reapplies it to the
 * application context. getSetLanguageStr and the two type getters read the cached tag, computing
 * it first if it is still empty.
 */
package com.belvodex.im.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalUtil {
    public static String language_en = "en-US";
    public static String language_zh = "zh-CN";
    public static String language_system = "lang_system";
    public static String language_hi = "hi-IN";
    public static String language_th = "th-TH";
    public static String language_vi = "vi-VN";
    public static String language_in = "in-ID";

    /**
     * Null until getSetLanguageLocale or getSystemLocale first runs.
     */
    public static String currentLanguage;
    static List<LanguageItem> defaultlangList;
    /**
     * Built on first call; list positions 0, 1 and 2 line up with the codes getSetLanguageLocale
     * handles for system, English and Chinese.
     */
    public static List<LanguageItem> getDefaultlangList() {
        if (defaultlangList == null) {
            defaultlangList = new ArrayList<>();
            defaultlangList.add(new LanguageItem(LocalUtil.language_system, "system", R.drawable.ic_lan_sys));
            defaultlangList.add(new LanguageItem(LocalUtil.language_en, "English", R.drawable.ic_lan_en));
            defaultlangList.add(new LanguageItem(LocalUtil.language_zh, "中文", R.drawable.ic_lan_cn));
        }


        return defaultlangList;
    }

    /**
     * 设置语言
     *
     * @param type 0.跟随系统，1.：英文，2：中文
     */
    public static void setLanguage(int type) {
        LangSPUtil.getInstance().setSelectLanguage(type);
        // The returned Locale is discarded; the call only refreshes currentLanguage.
        getSetLanguageLocale(MyApplication.getInstance());
        setLocal(MyApplication.getInstance());
    }


    public static boolean isChineseLocale(Context context) {
        Locale locale = getSetLanguageLocale(context);
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * 获取用户设置语言的 Locale
     * System > "en-US" --> english
     * "zh-CN" --> chinese
     * Language response: return Locale
     */
    public static Locale getSetLanguageLocale(Context context) {
        int selectedLanguage = LangSPUtil.getInstance(context).getSelectLanguage();
        switch (selectedLanguage) {
            case 1://英文
                currentLanguage = LocalUtil.language_en;
                return Locale.ENGLISH;
            case 2://中文
                currentLanguage = LocalUtil.language_zh;
                return Locale.CHINA;
            case 0://跟随系统
            // Any unrecognized code, e.g. 4, is treated like 0 and follows the device.
            default:
                return getSystemLocale(context);
        }
    }

    /**
     * Get user choose Language String
     * 返回语言字符串
     */
    public static String getSetLanguageStr(Context context) {
        // The tag is computed only while it is empty; after that the cached value reflects the
        // last getSetLanguageLocale call.
        if (TextUtils.isEmpty(currentLanguage)) {
            getSetLanguageLocale(context);
        }

        return currentLanguage;
    }

    private static String getLanguage(String language) {
        // Unlisted codes fall back to English, e.g. "fr" gives "en-US".
        switch (language) {
            case "zh":
                return LocalUtil.language_zh;
            case "en":
                return LocalUtil.language_en;
            case "th":
                return LocalUtil.language_th;
            case "vi":
                return LocalUtil.language_vi;
            case "in":
                return LocalUtil.language_in;
            case "hi":
                return LocalUtil.language_hi;
            default:
                return LocalUtil.language_en;
        }
    }

    /**
     * System language
     * Language response: return Locale
     */
    public static Locale getSystemLocale(Context context) {
        // Resources.getSystem reads the device configuration rather than the app's, so a locale
        // applied through updateResources does not affect it; index 0 is the user's top
        // preference.
        LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
        Locale systemLocal = localeList.get(0);
        currentLanguage = getLanguage(systemLocal.getLanguage());
        return systemLocal;
    }

    public static Context setLocal(Context context) {
        return updateResources(context, getSetLanguageLocale(context));
    }

    private static Context updateResources(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
        // Writes the changed configuration back into the context's own Resources, so strings
        // loaded from this context afterwards use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public static int getPicLanguageType() {
        String languageType = getSetLanguageStr(MyApplication.getInstance());
        // The tag is never null here because getSetLanguageLocale sets it on every path; "zh-CN"
        // gives 0, and any other tag, e.g. "th-TH", gives 2.
        switch (languageType) {
            case "zh-CN":
                return 0;
            case "en-US":
            default:
                return 2;
        }
    }
    public static int getFileLanguageType() {
        String languageType = getSetLanguageStr(MyApplication.getInstance());
        switch (languageType) {
            case "zh-CN":
                return 0;
            case "en-US":
            default:
                return 2;
        }
    }

}
