package com.belvodex.im.logic.circlefriend;

import android.content.Context;

/**
 * Screen measures for dialogs that span the screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
