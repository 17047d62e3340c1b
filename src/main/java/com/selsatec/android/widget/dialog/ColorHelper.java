package com.selsatec.android.widget.dialog;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.belvodex.im.MyApplication;

/**
 * Colour resources resolved with the app's current theme.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(MyApplication.getInstance(), resId);
    }
}
