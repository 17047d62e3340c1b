package com.selsatec.epc.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text-to-number and size helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isStringEmpty(String value) {
        return isStringEmpty(value, false);
    }

    /** True for null or "", and with trim also for blank text. */
    public static boolean isStringEmpty(String value, boolean trim) {
        return value == null || (trim ? value.trim() : value).length() == 0;
    }

    public static int getIntValue(String value) {
        return getIntValue(value, 0);
    }

    public static int getIntValue(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLongValue(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A byte count as B, KB, MB or GB with the given decimals, e.g. 1536 gives "1.50KB". */
    public static String getConvenientFileSize(long bytes, int scale) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(unit == 0 ? 0 : scale, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
