/*
 * Converts dp to whole pixels: 10 dp at density 2.75 is 27.5, which rounds to 28.
 */
package com.belvodex.im.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public final class SizeConversionUtil {

    private SizeConversionUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
