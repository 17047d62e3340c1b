package com.selsatec.android;

import java.util.Locale;

/**
 * Time display helpers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
