/*
 * Reports whether the default locale's country code is CN, ignoring case, and prints the code for
 * debugging.
 */
package com.belvodex.im.utils;

import java.util.Locale;

public class CountryHelper {

    public static boolean isChina() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        System.out.println("[DEBUG] 此设备的国家是(getCountry)：" + country);
        return country != null && "cn".equals(country.toLowerCase());
    }

}
