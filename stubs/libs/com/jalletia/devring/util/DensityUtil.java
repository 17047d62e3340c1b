// Stand-in for the DevRing framework's density helper (com.jalletia.devring).
package com.jalletia.devring.util;

import android.content.Context;

public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
