// Stand-in for the DevRing framework's screen-metrics helper (com.jalletia.devring).
package com.jalletia.devring.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ConfigUtil {

    /**
     * The shorter screen side in pixels; a null context reads the system's display metrics.
     */
    public static int getScreenShortSide(Context context) {
        DisplayMetrics metrics = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
