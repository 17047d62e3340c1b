/*
 * Turns epoch-millisecond timestamps into short display strings for chat lists, using the device's
 * default time zone and locale. getnewchattime compares the timestamp's calendar fields with the
 * current time and picks one of three patterns. It hands the formatting to gethourandmin, gettime
 * or getyeartime, and each of these builds a fresh SimpleDateFormat per call.
 */
package com.belvodex.im.utils.chat;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatTimeUtil {

    /**
     * These strings are resolved once, when the class is first initialized, so MyApplication's
     * instance must already exist, and a later language change does not update them.
     */
    static String[] daynames = new String[]{MyApplication.getInstance().getString(R.string.OfflineMsgDTO4),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO5),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO6),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO7),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO8),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO9),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO10)};

    public static String gethourandmin(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * Same calendar day gives HH:mm, an earlier day this year gives MM-dd, another year gives
     * yyyy-MM-dd.
     */
    public static String getnewchattime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        int hour = then.get(Calendar.HOUR_OF_DAY);
        boolean sameYear = false;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR))
            sameYear = true;
        if (sameYear) {
            if (now.get(Calendar.MONTH) == then.get(Calendar.MONTH)) {
                // Only the day-of-month difference counts. For example, now the 15th and the
                // timestamp the 14th gives 1, which still formats as MM-dd, so only 0 yields
                // HH:mm; a future timestamp gives a negative value and falls to default.
                int day = now.get(Calendar.DAY_OF_MONTH) - then.get(Calendar.DAY_OF_MONTH);
                switch (day) {
                    default:
                        return gettime(timeMillis, "MM-dd");
                    case 0:
                        return gethourandmin(timeMillis);
                    case 1:
                        return gettime(timeMillis, "MM-dd");
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                }
                return gettime(timeMillis, "MM-dd");
            }
            return gettime(timeMillis, "MM-dd");
        }
        // Reached for any other year, earlier or later.
        return getyeartime(timeMillis, "yyyy-MM-dd");
    }

    /**
     * A new formatter per call avoids sharing SimpleDateFormat state between callers; an invalid
     * pattern throws IllegalArgumentException.
     */
    public static String gettime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    public static String getyeartime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
