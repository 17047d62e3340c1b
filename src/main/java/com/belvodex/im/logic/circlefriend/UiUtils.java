package com.belvodex.im.logic.circlefriend;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards click handlers against double taps.
 */
public final class UiUtils {

    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private static int lastClickedViewId = View.NO_ID;

    private static long lastClickTime;

    private UiUtils() {
    }

    /**
     * False for a second click on the same view within 500 ms, true otherwise.
     */
    public static boolean isNormalClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view != null ? view.getId() : View.NO_ID;
        boolean normal = id != lastClickedViewId || now - lastClickTime >= MIN_CLICK_INTERVAL_MS;
        lastClickedViewId = id;
        lastClickTime = now;
        return normal;
    }
}
