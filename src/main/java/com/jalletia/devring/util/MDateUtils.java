/*
 * Formats and computes dates for display; most helpers take a Unix timestamp in seconds as decimal
 * text, multiply it by 1000 and format it with SimpleDateFormat in the default time zone and
 * locale. "Now" comes from currentTimMillis, which prefers the NTP-synced TrueTime value while it
 * is recent and otherwise uses the system clock. getCurrentTime, the getDateFormat overloads that
 * read the clock, and the parse fallback in simpleDate2Millisecond all go through it. Three
 * formatters live in static fields and are reused across calls; the other helpers build a new one
 * each time.
 */
package com.jalletia.devring.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.jalletia.devring.ntp.TrueTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 *     desc   : 时间工具类
 * </pre>
 */
public class MDateUtils {
    private static final String TAG = "MDateUtils";

    /**
     * Shifts the system clock's date (new Date(), not currentTimMillis) by n days and formats it;
     * a negative n goes back, and Calendar.add carries across month and year ends.
     */
    public static String afterNDay(String pattern, int n) {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(pattern);
        c.setTime(new Date());
        c.add(Calendar.DATE, n);
        Date d2 = c.getTime();
        String s = df.format(d2);
        return s;
    }

    /**
     * 获取当前时间毫秒数，NTP同步时间有效时优先使用，否则使用系统时间
     *
     * @return 毫秒数
     */
    public static synchronized long currentTimMillis() {
        long currentTime = TrueTime.currentTime();
        // 同步时间有效且距上次同步不超过6小时
        if (currentTime != 0L && SystemClock.elapsedRealtime() - TrueTime.getCachedDeviceUptime() <= 6 * 60 * 60 * 1000L) {
            Log.d(TAG, "" + currentTime);
            return currentTime;
        }
        return System.currentTimeMillis();
    }

    /**
     * 获取日期
     *
     * @param pattem
     * @return
     */
    public static String getCurrentTime(String pattem) {
        long currentTime = currentTimMillis();
        SimpleDateFormat formatter = new SimpleDateFormat(pattem);
        String dateString = formatter.format(new Date(currentTime));
        return dateString;
    }


    /**
     * 转换时间
     *
     * @param strTime 毫秒
     * @param sdf     时间格式
     * @return
     */
    public static String getDateFormat(long strTime, SimpleDateFormat sdf) {
        long t = strTime;
        // A time of 0 means "now": the current time from currentTimMillis is formatted instead of
        // the epoch. Unlike most helpers here, strTime is already in milliseconds.
        if (t == 0) {
            t = currentTimMillis();
        }
        String reStrTime = sdf.format(new Date(t));
        return reStrTime;
    }



    /**
     * 获取年-月-日 时:分 字符串
     *
     * @return
     */
    public static String getStrTime_ymd_hm(String from) {
        // Empty input and the literal text "null" yield an empty string, but other non-numeric
        // text still makes Long.valueOf throw. Example: "60" becomes 60,000 ms, one minute after
        // the epoch, shown in local time.
        if (TextUtils.isEmpty(from) || "null".equals(from)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        return re_StrTime;
    }


    /**
     * 获取年-月-日 字符串
     *
     * @param from
     * @return
     */
    public static String getStrTime_ymd(String from) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        return re_StrTime;
    }

    /**
     * 日
     *
     * @param from
     * @return
     */
    public static String getStrTime_dd(String from) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String re_StrTime = null;
        try {
            // A non-numeric value is caught here, so this method returns null instead of throwing.
            re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return re_StrTime;
    }
    /**
     * 月-日
     *
     * @param from
     * @return
     */
    public static String getStrTime_md(String from) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        return re_StrTime;
    }

    /**
     * 年
     *
     * @param time
     * @return
     */
    public static String getStrTime_y(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String re_StrTime = sdf.format(new Date(Long.valueOf(time) * 1000));
        return re_StrTime;
    }

    /**
     * Shared by every getStrTime_hm call; its input is seconds as a long, not text.
     */
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    /**
     * 获取时:分 字符串
     *
     * @param from
     * @return
     */
    public static String getStrTime_hm(long from) {
        return hourMinuteFormat.format(new Date(from * 1000));
    }

    /**
     * 获取时:分:秒 字符串
     *
     * @return
     */
    public static String getStrTime_hms(String from) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        return re_StrTime;
    }

    public static String getNewsDetailsDate(String from) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        return re_StrTime;
    }

    /**
     * 获取年-月-日 时:分:秒 字符串
     *
     * @return
     */
    public static String getStrTime_ymd_hms(String from) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String re_StrTime = sdf.format(new Date(Long.valueOf(from) * 1000));
        return re_StrTime;
    }


    /**
     * Two spaces, then the full weekday name in the default locale.
     */
    private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy.MM.dd  EEEE");
    public static String getSection(String from) {
        String re_StrTime = null;
        try {
            // Any exception, including non-numeric input, is caught and the method returns null.
            re_StrTime = fullDateFormat.format(new Date(Long.valueOf(from) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_StrTime;
    }

    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * 获取年-月-日 字符串
     *
     * @param from
     * @return
     */
    public static String getSection2(String from) {
        // Empty or non-numeric input returns an empty string, never null or an exception.
        if (TextUtils.isEmpty(from)) {
            return "";
        }
        long date = 0;
        try {
            date = Long.valueOf(from);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        return ymdFormat.format(new Date(date * 1000));
    }


    public static String getDateFormat(SimpleDateFormat sdf) {
        String reStrTime = sdf.format(new Date(currentTimMillis()));
        return reStrTime;
    }


    public static String getDateFormat(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Here time is in milliseconds, not seconds; DateFormat.format(Object) accepts the boxed
        // long as a Number.
        String date = simpleDateFormat.format(time);
        return date;
    }


    /**
     * 由 yyyy/MM/dd 转换成 毫秒数(1970/1/1)00:00:00开始计算
     *
     * @param simpleDate
     * @return
     */
    public static long simpleDate2Millisecond(String simpleDate) {
        // Starts from the current time, so text that doesn't parse as yyyy/MM/dd returns now
        // instead of throwing; a parsed date gives local midnight of that day.
        long millisecond = currentTimMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            millisecond = simpleDateFormat.parse(simpleDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    /**
     * 获取这个月最大天数
     *
     * @param cal
     * @return
     */
    public static int getDayNumMouth(Calendar cal) {
        int countDay = 0;
        // Calendar.MONTH 从0开始
        int month = cal.get(Calendar.MONTH) + 1;
        switch (month) {
            case 1:
                countDay = 31;
                break;
            case 2:
                int iYearNum = cal.get(Calendar.YEAR);
                // Years divisible by 400 are leap, other century years are not, and other years
                // divisible by 4 are; e.g. 2000 gives 29, 1900 gives 28, 2024 gives 29.
                if ((iYearNum % 100 == 0 && iYearNum % 400 == 0)
                        || (iYearNum % 100 != 0 && iYearNum % 4 == 0))
                    countDay = 29;
                else
                    countDay = 28;
                break;
            case 3:
            case 5:
            case 10:
            case 12:
            case 7:
            case 8:
                countDay = 31;
                break;
            // Covers the remaining months 4, 6, 9 and 11.
            default:
                countDay = 30;
        }
        return countDay;
    }

    public static String strSecond2StrMinute(String second) {
        if (TextUtils.isEmpty(second)) {
            return "";
        }
        try {
            // Example: "3725" gives hour 1, leftSecond 125, minute 2, sec 5, so "01:02:05". Hours
            // of 100 or more print in full, and non-numeric input reaches the catch and returns an
            // empty string.
            int allSecond = Integer.valueOf(second);
            int hour = allSecond / 3600;
            int leftSecond = allSecond - hour * 3600;
            int minute = leftSecond / 60;
            int sec = leftSecond - minute * 60;
            String hourStr = hour < 10 ? "0" + hour : "" + hour;
            String munuteStr = minute < 10 ? "0" + minute : "" + minute;
            String secStr = sec < 10 ? "0" + sec : "" + sec;
            return hourStr + ":" + munuteStr + ":" + secStr;
        } catch (Exception e) {
            return "";
        }
    }
}
