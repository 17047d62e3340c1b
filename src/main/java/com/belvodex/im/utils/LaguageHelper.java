/*
 * Decides whether the device counts as a Chinese environment: the default locale language must be
 * "zh" and CountryHelper.isChina() must also return true.
 */
package com.belvodex.im.utils;

import java.util.Locale;

public class LaguageHelper {

    /**
     * 如果是中文，则必须是中文的语言环境，并且处在中国境内，否则都不算中文环境
     */
    public static boolean isChinese_SimplifiedChinese(){
        String language = Locale.getDefault().getLanguage();
        System.out.println("[DEBUG] 此设备的语言是(getLanguage)："+language);
        boolean isChinese = language != null && "zh".equals(language.toLowerCase()) && CountryHelper.isChina();
        return isChinese;
    }
}
