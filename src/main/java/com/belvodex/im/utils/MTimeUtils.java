/*
 * Converts between timestamps, formatted date strings and single calendar fields, and builds
 * relative "friendly" time labels for chat display. Methods with an sk prefix, and
 * getSpecialBeginTime, take or return seconds and scale by 1000 at the Date boundary, while the
 * rest work in milliseconds. String inputs are parsed with shared patterns, chiefly yyyy-MM-dd
 * HH:mm:ss, and a parse failure prints the stack trace and returns an empty string, 0 or null
 * instead of throwing. The two friendly-time methods pick a label from the elapsed seconds, then
 * refine it by comparing calendar days.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvodex.im.R;
import com.jalletia.devring.util.MDateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 时间格式化工具类.
 */
public class MTimeUtils {

	/**
	 * These shared formatters are created at class load with the default locale and time zone;
	 * getCalendarFriendlyTimeDesc resets the zone on the friendly formatters before each use.
	 */
	public static final SimpleDateFormat ss_format = new SimpleDateFormat("MM-dd"); // 格式化成月日

	public static final SimpleDateFormat s_format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The full date-time layout that the string-parsing methods below expect as input.
	 */
	public static final SimpleDateFormat f_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat sdfNearby = new SimpleDateFormat(
			"MM-dd HH:mm");

	public static final SimpleDateFormat sk_format_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat hm_formater =new SimpleDateFormat("HH:mm");

	private static SimpleDateFormat yearFormater = new SimpleDateFormat("yyyy");
	private static SimpleDateFormat monthFormater = new SimpleDateFormat("MM");

	
	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string into epoch milliseconds; a parse failure returns 0, the
	 * same value the epoch itself would give, so the result alone cannot tell them apart.
	 */
	public static long f_str_2_long(String time_string){
		try {
			return f_format.parse(time_string).getTime(); // 时间戳
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 时间戳转换格式化字符串
	 * @param time 时间戳
	 */
	public static String f_long_2_str(long time) {
		// Same output as formatDateTime; both format through the shared f_format.
		return f_format.format(new Date(time));
	}

	/**
	 * 毫秒的时间转换成yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long time) {
		return f_format.format(new Date(time));
	}

	/**
	 * 毫秒的时间转换成今年时钟格式 例如04-06 00:18:26
	 */
	public static String formatThisYearTime(long time) {
		// A fresh formatter per call; it omits the year, so the same month-day-time text recurs
		// every year.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
		return mDateFormat.format(new Date(time));
	}

	/**
	 * 获取现在时间
	 */
	public static String getCurrentTime() {
		return f_format.format(new Date(System.currentTimeMillis()));
	}
	/**
	 * 获取现在时间加上给定毫秒数后的时间
	 */
	public static String getCurrentTimeMask(long ms) {
		// ms is added to the current clock, so 3600000 gives the time one hour from now and a
		// negative value gives an earlier time.
		return f_format.format(new Date(System.currentTimeMillis()+ms));
	}
	/**
	 * 返回系统当前日期时间
	 */
	public static String getCurrentDateTime(){
		// Same result as getCurrentTime; both read the system clock at the call.
		return f_format.format(new Date());
	}



	/**
	 *	毫秒的时间转换成09:45:00
	 */
	public static String formatTime(long time) {
		// Only the time of day is kept, so instants on different days can format identically.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss");
		return mDateFormat.format(new Date(time));
	}


	/**
	 * Reformats a yyyy-MM-dd HH:mm:ss string to HH:mm; if parsing fails the empty initial value is
	 * returned.
	 */
	public static String getSimpleTime(String date_time) {
		String simple_time = "";
		DateFormat format = new SimpleDateFormat("HH:mm");
		try {
			Date date = f_format.parse(date_time);
			simple_time = format.format(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return simple_time;
	}

	/**
	 * Same parse as getSimpleTime, but outputs a two-digit year with month and day.
	 */
	public static String getChatSimpleDate(String date_time) {
		String simple_date_1 = "";
		DateFormat format = new SimpleDateFormat("yy-MM-dd");
		try {
			java.util.Date date = f_format.parse(date_time);
			simple_date_1 = format.format(date);
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return simple_date_1;
	}

	/**
	 * Same parse as getSimpleTime, output is the four-digit date without the time.
	 */
	public static String getSimpleDate(String date_time) {
		String simple_date = "";
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			java.util.Date date = f_format.parse(date_time);
			simple_date = format.format(date);
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return simple_date;
	}

	/**
	 * Same parse as getSimpleTime, output keeps a two-digit year plus hours and minutes.
	 */
	public static String getSimpleDateTime(String date_time) {
		String simple_date_1 = "";
		DateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
		try {
			java.util.Date date = f_format.parse(date_time);
			simple_date_1 = format.format(date);
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return simple_date_1;
	}

	/**
	 * Produces the same HH:mm output as getSimpleTime.
	 */
	public static String getTimeHM(String date_time) {
		String simple_date_1 = "";
		DateFormat format = new SimpleDateFormat("HH:mm");
		try {
			java.util.Date date = f_format.parse(date_time);
			simple_date_1 = format.format(date);
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return simple_date_1;
	}

	/**
	 *获取几月几号
	 */
	public static int getDayOfMonth(String date_time) {
		// Parses with the yyyy-MM-dd pattern and returns Date.getDate(), the 1-based day of the
		// month; a failure returns 0, which no real day has.
		try {
			java.util.Date date = s_format.parse(date_time);
			return	date.getDate();
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	/**
	 *毫秒时间戳获取月份
	 */
	public static String getMonth(long date_time) {
		try {
			// Two-digit month text, "01" for January, in the default zone; null only if formatting
			// throws.
			return monthFormater.format(new Date(date_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 *毫秒时间戳获取年份
	 */
	public static String getYear(long date_time) {
		try{
			// Four-digit year text in the default zone; null only if formatting throws.
			return yearFormater.format(new Date(date_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 判断是否同一年
	 */
	public static boolean isSameYear(long t1, long t2){
		// Compares calendar years of the two millisecond instants in the default zone, so two
		// instants seconds apart across New Year's midnight give false.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(t1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(t2);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
	}


	/**
	 *获取小时
	 */
	public static int getHours(String date_time) {
		// Parses a bare HH:mm:ss time, so only the time fields are meaningful; a failed parse
		// returns 0, which is also a valid hour.
		DateFormat format = new SimpleDateFormat("HH:mm:ss");
		try {
			java.util.Date date = format.parse(date_time);
			return	date.getHours();
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return 0;
	}


	/**
	 *获取分钟
	 */
	public static int getMinutes(String date_time) {
		// Same parse as getHours; 0 on failure looks the same as minute 0.
		DateFormat format = new SimpleDateFormat("HH:mm:ss");
		try {
			java.util.Date date = format.parse(date_time);
			return date.getMinutes();
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	/**
	 *获取秒
	 */
	public static int getSeconds(String date_time) {
		// Same parse as getHours; 0 on failure looks the same as second 0.
		DateFormat format = new SimpleDateFormat("HH:mm:ss");
		try {
			java.util.Date date = format.parse(date_time);
			return date.getSeconds();
		} catch (java.text.ParseException e1) {
			e1.printStackTrace();
		}
		return 0;
	}






	// 毫秒时间戳格式化为 MM-dd
	public static String ss_long_2_str(long time) {
		// Input is milliseconds; the sk_ variant below scales seconds before calling this.
		return ss_format.format(new Date(time));
	}

	// 格式化 Nearby 的时间
	public static String skNearbyTimeString(long time_) {
		String rlt = "";
		// Input is seconds, scaled to milliseconds for Date.
		java.util.Date time = new Date(time_ * 1000);
		rlt = sdfNearby.format(time);
		return rlt;
	}

	public static String long_to_yMdHm_str(long time) {
		return sk_format_1.format(new Date(time));
	}

	/**
	 * Millisecond timestamp to yyyy-MM-dd, the building block for the seconds-based day
	 * comparison.
	 */
	public static String s_long_2_str(long time) {
		return s_format.format(new Date(time));
	}

	/**
	 * Parses yyyy-MM-dd to the midnight of that day in the default zone, in milliseconds; 0 on
	 * failure.
	 */
	public static long s_str_2_long(String time_string) {
		try {
			return s_format.parse(time_string).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Age is only the difference of calendar years, ignoring month and day; any result below 0 or
	 * above 100 becomes 25, so a birthday in the future gives 25.
	 */
	public static int sk_time_age(long time) {
		// 利用 time 计算年龄

		java.util.Date now = new Date();
		// The argument is seconds.
		java.util.Date birthday = new Date(time * 1000);

		int age = now.getYear() - birthday.getYear();
		if (age < 0 || age > 100) {
			age = 25;
		}

		return age;

	}

	// 将秒 long 转为 字符串
	public static String sk_time_s_long_2_str(long time) {
		// Seconds to yyyy-MM-dd by scaling to milliseconds first.
		return s_long_2_str(time * 1000);
	}

	public static String sk_time_ss_long_2_str(long time) {
		// Seconds to MM-dd by scaling to milliseconds first.
		return ss_long_2_str(time * 1000);
	}

	// 秒时间戳的格式化：今天显示 HH:mm，否则显示 yyyy-MM-dd HH:mm

	public static String sk_time_long_to_chat_time_str(long time_) {
		String rlt_time_str = "";

		// Both now and the input are reduced to yyyy-MM-dd strings, so equality means the same
		// calendar day in the default zone; 23:59 yesterday and 00:01 today differ although two
		// minutes apart.
		String s_today = sk_time_s_long_2_str(System.currentTimeMillis() / 1000);
		String s_time = sk_time_s_long_2_str(time_);

		if ((s_time.compareToIgnoreCase(s_today) == 0)) {
			rlt_time_str = sk_time_long_to_hm_str(time_);
		} else {
			// long_to_yMdHm_str expects milliseconds, so the seconds value is scaled here.
			rlt_time_str = long_to_yMdHm_str(time_ * 1000);
		}

		return rlt_time_str;
	}

	// 秒时间戳格式化为 HH:mm
	public static String sk_time_long_to_hm_str(long time) {
		try {
			// Seconds scaled to milliseconds; any exception yields "" instead of propagating.
			return hm_formater.format(new Date(time * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String sk_time_friendly_format2(long time_) {
		String rlt = "";
		java.util.Date time = new Date(time_ * 1000);
		// friendly_format2 is declared further down, but static fields are initialised when the
		// class loads, before any method can run.
		rlt = friendly_format2.format(time);
		return rlt;
	}
	
	//格式化输入：yyyy-mm-dd HH:MM 转long
	public static long sk_time_yMdHm_str_to_long(String time_string)
	{
		long lo=0;
		try{
			// Division by 1000 makes the result seconds; 0 is returned when parsing fails.
			lo=sk_format_1.parse(time_string).getTime()/1000; //时间戳
		}catch (ParseException e){
			e.printStackTrace();
		}
		return lo;
	}

	//格式化输入：yyyy-mm-dd HH:MM 输出日期
	public static int yMdHm_getDayOfMonth(String time_string)
	{
		try{
			// Date.getDate() is the 1-based day of the month; 0 marks a parse failure.
			java.util.Date date =sk_format_1.parse(time_string);
			return date.getDate();
		} catch (ParseException e){
			e.printStackTrace();
		}
		return 0;
	}

	//格式化输入：yyyy-mm-dd HH:MM 输出年份
	public static int yMdHm_getYear(String time_string)
	{
		try{
			java.util.Date date =sk_format_1.parse(time_string);
			// Date.getYear counts from 1900, so 1900 is added back to give the full year.
			return date.getYear()+1900;
		}catch (ParseException e){
			e.printStackTrace();
		}
		return 0;
	}

	//格式化输入：yyyy-mm-dd HH:MM 输出月份
	public static int yMdHm_getMonth(String time_string)
	{
		try{
			java.util.Date date =sk_format_1.parse(time_string);
			// Date.getMonth is zero-based, so a March input returns 2, not 3, and 0 is both
			// January and the failure value.
			return date.getMonth();
		}catch (ParseException e){
			e.printStackTrace();
		}
		return 0;
	}

	//格式化输入：yyyy-mm-dd HH:MM 输出小时
	public static int yMdHm_getHours(String time_string)
	{
		try {
			java.util.Date date = sk_format_1.parse(time_string);
			return date.getHours();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	//格式化输入：yyyy-mm-dd HH:MM 输出分钟
	public static int yMdHm_getMinutes(String time_string )
	{
		try {
			java.util.Date date = sk_format_1.parse(time_string);
			return date.getMinutes();
		}catch (ParseException e){
			e.printStackTrace();
		}
		return 0;
	}

	public static long sk_time_s_str_2_long(String time_string) {
		// Seconds from a yyyy-MM-dd string; a parse failure gives 0 / 1000 = 0.
		return s_str_2_long(time_string) / 1000;
	}

	/**
	 * Formatters for the friendly-time labels: time only, month-day with time, and full date with
	 * time.
	 */
	public static SimpleDateFormat friendly_format1 = new SimpleDateFormat(
			"HH:mm");
	public static SimpleDateFormat friendly_format2 = new SimpleDateFormat(
			"MM-dd HH:mm");
	public static SimpleDateFormat friendly_format3 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/*
	 * 1. 时间差不超过 60s , 显示为 刚刚 2. 时间差为 60s-30分钟 , 显示为 X分钟前 3.
	 * 时间差为 30分钟-24小时 , 当天显示为 11:34，否则显示 昨天 + 时间 4. 时间差为 24小时-48小时 ,
	 * 显示为 昨天 + 时间或 前天 + 时间 5. 时间差为 48小时-72小时，显示为：前天 + 时间，或 MM-dd HH:mm
	 * 6. 时间差为 72小时以上，同一年显示 MM-dd HH:mm，否则显示 yyyy-MM-dd HH:mm
	 */

	public static String getFriendlyTimeDesc(Context context, long ms_time_) {
		// 0. 参数合法性判断
		String rlt = "";
		// 0 is taken as no timestamp and yields an empty label.
		if (0 == ms_time_) {
			return "";
		}

		// 1. 计算当前时间和 ms_time 的差
		java.util.Date now = new java.util.Date(MDateUtils.currentTimMillis());
		java.util.Date now_time = new java.util.Date(ms_time_);
		// Elapsed whole seconds; a timestamp in the future gives a negative value and so lands in
		// the just-now case.
		long time_diff = (now.getTime() - ms_time_) / 1000;
		// Bands: up to 60 s is just now; below 1800 s whole minutes, so 125 s gives 2 plus the
		// minutes-ago suffix; below 24, 48 and 72 hours the day-of-week checks below; anything
		// older shows a date.
		if (time_diff <= 60) {
			// 1. 时间差不超过 60s , 显示为 刚刚
			rlt = context.getResources().getString(
					R.string.friendly_time_just_now);
		} else if (time_diff < 30 * 60) {
			// 2. 时间差为 60s - 30分钟 , 显示为 X分钟前
			rlt = time_diff / 60
					+ context.getResources().getString(
							R.string.friendly_time_before_minute);
		} else if (time_diff < 60 * 60 * 24) {
			// 3. 时间差为 30分钟-24小时 , 显示为 11:34
			if (now.getDay() - now_time.getDay() == 0) {
				// getDay is the day of the week (0 = Sunday), so equal values within 24 hours mean
				// the same calendar day; otherwise the label is yesterday.
				rlt = friendly_format1.format(now_time);
			} else {
				rlt = context.getResources().getString(
						R.string.friendly_time_yesterday)
						+ " " + friendly_format1.format(now_time);
			}

		} else if (time_diff < 60 * 60 * 48) {
			// 4. 时间差为 24小时-48小时 , 显示为 昨天 + 时间：如：昨天 11:58
			if ((now.getDay() - now_time.getDay()) == 1
					|| now.getDay() - now_time.getDay() == -6) {
				// A day-of-week difference of 1, or -6 when the week wraps (Sunday 0 minus
				// Saturday 6), means the previous calendar day; any other difference is labelled
				// the day before yesterday.
				rlt = context.getResources().getString(
						R.string.friendly_time_yesterday)
						+ " " + friendly_format1.format(now_time);
			} else {
				rlt = context.getResources().getString(
						R.string.friendly_time_before_yesterday)
						+ " " + friendly_format1.format(now_time);
			}

		} else if (time_diff < 60 * 60 * 72) {
			// 5. 时间差为 48小时-72小时，显示为：前天 + 时间，如：前天 11:58
			if ((now.getDay() - now_time.getDay()) == 2
					|| (now.getDay() - now_time.getDay()) == -5) {
				// A difference of 2, or -5 across the week wrap (Sunday 0 minus Friday 5), means
				// two calendar days back; otherwise the month-day label is used.
				rlt = context.getResources().getString(
						R.string.friendly_time_before_yesterday)
						+ " " + friendly_format1.format(now_time);
			} else {
				rlt = friendly_format2.format(now_time);
			}

		} else if (TextUtils.isEmpty("")) {
			// 相对于现在
			if ((now.getYear() - now_time.getYear()) == 0) {
				// 6. 同一年，显示为 MM-dd HH:mm
				rlt = friendly_format2.format(now_time);
			} else {
				// 7. 不同年，显示为 yyyy-MM-dd HH:mm
				rlt = friendly_format3.format(now_time);
			}

		}
		// Each path through the bands assigns rlt, the last one covering 72 hours and more by
		// comparing years.
		return rlt;
	}


	/**
	 * 按日历中的日期计算友好时间描述
	 *
	 * @return 13:00 昨天 13:00 前天 13:00
	 */
	public static String getCalendarFriendlyTimeDesc(Context context, long ms_time_) {
		// 0. 参数合法性判断
		String rlt = "";
		if (0 == ms_time_) {
			return "";
		}

		// 1. 计算当前时间和 ms_time 的差
		Calendar now_time_cal = new GregorianCalendar();
		java.util.Date now_time = new java.util.Date(ms_time_);
		now_time_cal.setTime(now_time);

		long ms_now = MDateUtils.currentTimMillis();

		Calendar now_cal = new GregorianCalendar();
		java.util.Date now_date = new java.util.Date(ms_now);
		now_cal.setTime(now_date);

		// Same bands as getFriendlyTimeDesc; a future timestamp also gives a negative difference
		// and the just-now label.
		long time_diff = (ms_now - ms_time_) / 1000;
		if (time_diff <= 60) {
			// 1. 时间差不超过 60s , 显示为 刚刚
			rlt = context.getResources().getString(
					R.string.friendly_time_just_now);
		} else if (time_diff < 30 * 60) {
			// 2. 时间差为 60s - 30分钟 , 显示为 X分钟前
			rlt = time_diff / 60
					+ context.getResources().getString(
							R.string.friendly_time_before_minute);
		} else if (time_diff < 60 * 60 * 24) {
			// 3. 时间差为 30分钟-24小时 , 显示为 11:34
			if (now_cal.get(Calendar.DAY_OF_MONTH)
					- now_time_cal.get(Calendar.DAY_OF_MONTH) == 0) {
				// SimpleDateFormat fixes its zone when built, so the shared formatter is reset to
				// the current default before formatting; within 24 hours an equal day of the month
				// means today, otherwise yesterday.
				friendly_format1.setTimeZone(TimeZone.getDefault());
				rlt = friendly_format1.format(now_time_cal.getTime());
			} else {
				friendly_format1.setTimeZone(TimeZone.getDefault());
				rlt = context.getResources().getString(
						R.string.friendly_time_yesterday)
						+ " "
						+ friendly_format1.format(now_time_cal.getTime());
			}

		} else if (time_diff < 60 * 60 * 48) {
			// 4. 时间差为 24小时-48小时 , 显示为 昨天 + 时间：如：昨天 11:58
			if (isDaysBefore(now_cal, now_time_cal, 1)) {
				// isDaysBefore compares year and day of year, so month and year boundaries are
				// handled where the day-of-week arithmetic above needs special cases.
				friendly_format1.setTimeZone(TimeZone.getDefault());
				rlt = context.getResources().getString(
						R.string.friendly_time_yesterday)
						+ " "
						+ friendly_format1.format(now_time_cal.getTime());
			} else {
				friendly_format1.setTimeZone(TimeZone.getDefault());
				rlt = context.getResources().getString(
						R.string.friendly_time_before_yesterday)
						+ " "
						+ friendly_format1.format(now_time_cal.getTime());
			}

		} else if (time_diff < 60 * 60 * 72) {
			// 5. 时间差为 48小时-72小时，显示为：前天 + 时间，如：前天 11:58
			if (isDaysBefore(now_cal, now_time_cal, 2)) {
				// Exactly two calendar days back gives the day-before-yesterday label with the
				// time.
				friendly_format1.setTimeZone(TimeZone.getDefault());
				rlt = context.getResources().getString(
						R.string.friendly_time_before_yesterday)
						+ " "
						+ friendly_format1.format(now_time_cal.getTime());
			} else {
				friendly_format2.setTimeZone(TimeZone.getDefault());
				// Between 48 and 72 hours but not two calendar days back, so the month-day label
				// is used.
				rlt = friendly_format2.format(now_time_cal.getTime());
			}

		} else if (TextUtils.isEmpty("")) {
			// 相对于现在
			if ((now_cal.get(Calendar.YEAR) - now_time_cal.get(Calendar.YEAR)) == 0) {
				// 6. 同一年，显示为 MM-dd HH:mm

				friendly_format2.setTimeZone(TimeZone.getDefault());
				// Same calendar year gives month-day with time; a different year gives the full
				// date.
				rlt = friendly_format2.format(now_time_cal.getTime());
			} else {
				// 7. 不同年，显示为 yyyy-MM-dd HH:mm
				friendly_format3.setTimeZone(TimeZone.getDefault());
				rlt = friendly_format3.format(now_time_cal.getTime());
			}

		}
		// Returns "" only when ms_time_ was 0; every other path assigns rlt.
		return rlt;
	}

	/**
	 * 判断 cal 所在日期是否为 now_cal 所在日期之前的第 days 天
	 */
	private static boolean isDaysBefore(Calendar now_cal, Calendar cal, int days) {
		// Cloned so that add does not move the caller's calendar; add rolls month and year, so one
		// day before a year's first day is the previous year's last day, and both year and day of
		// year must match.
		Calendar c = (Calendar) now_cal.clone();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 取不晚于当前时间的起始时间（秒），并把日期显示到 TextView 上
	 * @param mTvStartStopGiveMedicine 显示日期的控件
	 * @param time 秒时间戳
	 * @return 修正后的秒时间戳
     */
	public static long getSpecialBeginTime(TextView mTvStartStopGiveMedicine,long time){
		// Seconds, to match the time argument.
		long nowTime = System.currentTimeMillis() / 1000;

		// A future time is clamped to now; past times pass through unchanged.
		if (time > nowTime)
			time = nowTime; // 禁止未来日期
		String date = MTimeUtils.sk_time_s_long_2_str(time);
		mTvStartStopGiveMedicine.setText(date);
		// The returned value is the possibly clamped seconds, the same value whose yyyy-MM-dd text
		// was put on the TextView.
		return time;
	}
}
