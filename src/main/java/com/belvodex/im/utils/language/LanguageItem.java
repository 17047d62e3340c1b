/*
 * A serializable value holder for one entry of a language picker: a language tag, its display name
 * and a drawable resource id, each with a getter and setter.
 */
package com.belvodex.im.utils.language;

import java.io.Serializable;

public class LanguageItem implements Serializable {
    /**
     * Holds a tag such as LocalUtil.language_en or LocalUtil.language_system.
     */
    String lan_Str;
    String languageStr;
    int resId;

    public LanguageItem(String lan_Str, String languageStr, int resId) {
        this.lan_Str = lan_Str;
        this.languageStr = languageStr;
        this.resId = resId;
    }

    public String getLan_Str() {
        return lan_Str;
    }

    public String getLanguageStr() {
        return languageStr;
    }

    public int getResId() {
        return resId;
    }

    public void setLan_Str(String lan_Str) {
        this.lan_Str = lan_Str;
    }

    public void setLanguageStr(String languageStr) {
        this.languageStr = languageStr;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
