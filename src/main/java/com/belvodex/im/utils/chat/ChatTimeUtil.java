package com.belvodex.im.utils.chat;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatTimeUtil {

    /**
     * Built once when the class loads, so MyApplication must already have an instance before
     * anything in this class is first touched.
     */
    static String[] daynames = new String[]{MyApplication.getInstance().getString(R.string.OfflineMsgDTO4),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO5),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO6),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO7),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO8),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO9),
            MyApplication.getInstance().getString(R.string.OfflineMsgDTO10)};

    /**
     * Formats in the device's default time zone, e.g. five past two in the afternoon gives
     * "14:05".
     */
    public static String gethourandmin(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * Same calendar day gives HH:mm, an earlier day this year gives MM-dd, another year gives
     * yyyy-MM-dd. Calendar fields 1, 2, 5 and 11 are YEAR, MONTH, DAY_OF_MONTH and HOUR_OF_DAY.
     */
    public static String getnewchattime(long timeMillis) {
        String str;
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeMillis);
        int hour = calendar2.get(11);
        boolean sameYear = false;
        if (calendar.get(1) == calendar2.get(1))
            sameYear = true;
        if (sameYear) {
            if (calendar.get(2) == calendar2.get(2)) {
                // Only computed within one month: today the 15th and a message on the 13th gives
                // 2. A future timestamp gives a negative value and falls to default.
                int day = calendar.get(5) - calendar2.get(5);
                switch (day) {
                    default:
                        str = gettime(timeMillis, "MM-dd");
                        return str;
                    case 0:
                        str = gethourandmin(timeMillis);
                        return str;
                    case 1:
                        str = gettime(timeMillis, "MM-dd");
                        return str;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                }
                str = gettime(timeMillis, "MM-dd");
                return str;
            }
            str = gettime(timeMillis, "MM-dd");
            return str;
        }
        str = getyeartime(timeMillis, "yyyy-MM-dd");
        return str;
    }

    /**
     * Creates a new formatter on every call, because a SimpleDateFormat cannot be shared across
     * threads.
     */
    public static String gettime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    public static String getyeartime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
