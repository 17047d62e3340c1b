/*
 * Holds one offline chat message as received from the server, with fastjson and Gson both mapping
 * the camel-case JSON keys onto the snake-case fields, and adds static helpers that turn
 * millisecond timestamps into display text. The stored time string history_time2 travels through
 * convertTimstampToDefaultTimeZone, getDateTime(String), getDateTime(long) and getTimeString, and
 * is formatted in the device's default time zone. getTimeStringAutoShort and
 * getTimeStringAutoShort2 compare a message time with the current time and choose a localized
 * label, a clock time, a weekday or a date. The static helpers keep no state between calls.
 */
package com.belvodex.im.http.logic.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.annotations.SerializedName;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.jalletia.devring.util.MDateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OfflineMsgDTO{
    /** 聊天类型 */
    @JSONField(name="chatType")
    @SerializedName("chatType")
    protected String chat_type;

    /** 好友的user_uid */
    @JSONField(name="friendUserUid")
    @SerializedName("friendUserUid")
    protected String friend_user_uid;

    /** 消息类型 */
    @JSONField(name="historyType")
    @SerializedName("historyType")
    protected int msg_type;

    /** 用户的UID */
    @JSONField(name="userUid")
    @SerializedName("userUid")
    protected String user_uid;

    /**
     * Filled from the nickname key; stays null when the JSON has no such key.
     */
    @JSONField(name="nickname")
    @SerializedName("nickname")
    protected String nickName = null;

    /** 离线消息内容 */
    @JSONField(name="historyContent")
    @SerializedName("historyContent")
    protected String msg_content;

    /** 离线消息第2版内容 */
    @JSONField(name="history_content2")
    @SerializedName("history_content2")
    protected String msg_content2;

    /** 离线历史时间（时间戳字符串） */
    @JSONField(name="historyTime2")
    @SerializedName("historyTime2")
    protected String history_time2;

    /** 群id */
    @JSONField(name="groupId")
    @SerializedName("groupId")
    protected String group_id;

    /** 群名 */
    @JSONField(name="gName")
    @SerializedName("gName")
    protected String group_name;


    @Override
    public String toString()
    {
        return "OfflineMsgDTO[chat_type=" + this.chat_type + ", msg_type" + this.msg_type + ", user_uid=" + this.user_uid
                + ", nickName=" + this.nickName
                + ", friend_user_uid=" + this.friend_user_uid
                + ", msg_content=" + this.msg_content
                + ", history_time2=" + this.history_time2
                + ", group_id=" + this.group_id
                + ", group_name=" + this.group_name
                + ", msg_content2=" + this.msg_content2 + "]";
    }

    /**
     * A null string yields "" without parsing; any other string is read as milliseconds since the
     * epoch, and how non-numeric text is handled is left to CommonUtils.getLongValue.
     */
    public static String convertTimstampToDefaultTimeZone(String ts, String newFormat){
        return ts == null?"":getTimeString(getDateTime(ts), newFormat);
    }

    public static Date getDateTime(String longString) {
        long l = CommonUtils.getLongValue(longString);
        return getDateTime(l);
    }

    /**
     * The value is read as milliseconds since the epoch, so 60000 is one minute after 1970-01-01
     * 00:00 UTC.
     */
    public static Date getDateTime(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * A fresh SimpleDateFormat is built on every call because that class must not be shared
     * between threads; the catch turns an invalid pattern, a null pattern or a null date into ""
     * instead of an exception.
     */
    public static String getTimeString(Date date, String format) {
        try {
            // 创建简单日期格式化器，详见javadoc
            DateFormat format1 = new SimpleDateFormat(format);
            // 将时区TimeZone对象置入格式化器中
            format1.setTimeZone(TimeZone.getDefault());
            return format1.format(date);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 将指定时间根据不同的跨度返回精简过后的时间字符串<br>
     *
     * <li>1、同一天：一分钟内显示R.string.OfflineMsgDTO1，否则显示HH:mm；</li>
     * <li>2、同年且相隔24到48小时：显示R.string.OfflineMsgDTO2；</li>
     * <li>3、同年且相隔48到72小时：显示R.string.OfflineMsgDTO3；</li>
     * <li>4、同年的其它信息显示成：M/d；</li>
     * <li>5、跨年的信息，则显示形如yy/M/d HH:mm</li>
     */
    public static String getTimeStringAutoShort(Date date) {
        // Stays "" when anything inside the try throws, for example when date is null.
        String showTime = "";
        try {
            //当前系统时间戳毫秒值
            long sysCurrentTimeMillis = MDateUtils.currentTimMillis();

            //-----当前系统时间
            Calendar calendar1 = new GregorianCalendar();
            // The same instant is reused for today's calendar fields and for both millisecond
            // differences below, so every comparison refers to one moment.
            Date dateOfNowTmp = new Date(sysCurrentTimeMillis);
            calendar1.setTime(dateOfNowTmp);
            int year1 = calendar1.get(Calendar.YEAR);
            int month1 = calendar1.get(Calendar.MONTH);
            int dayOfMonth1 = calendar1.get(Calendar.DAY_OF_MONTH);

            //-----计算出消息发生时间
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            //-----计算展示时间
            /* 如果是跨年的信息，则显示形如yy/M/d HH:mm，格式如：16/4/12 07:22 */
            if (year1 == year) {
                //当天的聊天信息
                if (month1 == month && dayOfMonth1 == dayOfMonth) {
                    //相差时长（毫秒值）
                    long diffMills = sysCurrentTimeMillis - calendar.getTimeInMillis();
                    //一分钟内显示R.string.OfflineMsgDTO1，否则显示时间
                    if (diffMills < 1000 * 60) {
                        // Reached only for a time on today's calendar date that is under 60000 ms
                        // old, e.g. 30 s ago gives 30000; a time later today gives a negative
                        // difference and also lands here.
                        showTime = MyApplication.getInstance().getString(R.string.OfflineMsgDTO1);
                    } else {
                        String HHmm = getTimeString(date, "HH:mm");
                        showTime = HHmm;
                    }
                }
                else {
                    // 求得相差的小时数(相差的毫秒数除以一小时有多少毫秒取整即可)
                    long diffHours = (sysCurrentTimeMillis - calendar.getTimeInMillis()) / (60 * 60 * 1000);
                    // 相隔24到48小时
                    if (diffHours > 24 && diffHours < 48) {
                        // Hours are truncated by integer division and the bounds are strict, so
                        // exactly 24 or 48 whole hours skip both labels; a message from late
                        // yesterday under 24 hours old also skips them, e.g. 23:00 yesterday seen
                        // at 08:00 today gives 9 and shows M/d.
                        showTime = MyApplication.getInstance().getString(R.string.OfflineMsgDTO2);
                    }
                    // 相隔48到72小时
                    else if (diffHours > 48 && diffHours < 72) {
                        // Example: 50 hours earlier gives diffHours 50 and lands here; 72 or more
                        // falls through to M/d.
                        showTime = MyApplication.getInstance().getString(R.string.OfflineMsgDTO3);
                    }
                    // 其它同年的消息
                    else {
                        // Any other same-year time prints month and day without padding, e.g.
                        // April 12 as "4/12".
                        showTime = getTimeString(date, "M/d");
                    }
                }
            } else {
                // A different calendar year, future years included, prints a two-digit year with
                // the time, e.g. "16/4/12 07:22".
                showTime = getTimeString(date, "yy/M/d HH:mm");
            }
        } catch (Exception e) {
            // The error goes only to standard error; the caller receives "".
            System.err.println("【DEBUG-getTimeStringAutoShort】计算出错：" + e.getMessage() + " 【NO】");
            showTime = "";
        }

        return showTime;
    }

    /**
     * 将指定时间根据不同的跨度返回精简过后的时间字符串<br>
     *
     * <li>1、同一天：一分钟内显示R.string.OfflineMsgDTO1，否则显示HH:mm；</li>
     * <li>2、昨天的信息：显示R.string.OfflineMsgDTO2；</li>
     * <li>3、前天的信息：显示R.string.OfflineMsgDTO3；</li>
     * <li>4、一周内的信息：显示星期几；</li>
     * <li>5、其它信息（含跨年）显示成：yyyy/M/d</li><br>
     *
     * 除同一天的情况外，withDetailTime为true时会在末尾追加" HH:mm"。
     */
    public static String getTimeStringAutoShort2(Date date, boolean withDetailTime) {
        String showTime = "";
        try {
            //-----当前系统时间
            Calendar c = new GregorianCalendar();
            // Today's date fields come from the system clock via new Date(); the millisecond
            // differences below use MDateUtils.currentTimMillis instead.
            Date d = new Date();
            c.setTime(d);
            int year = c.get(Calendar.YEAR);
            // Months are made 1-based here and in month2, so they must be compared with 1 +
            // Calendar.MONTH, as the yesterday checks do.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);

            //-----计算出消息发生时间
            Calendar c2 = new GregorianCalendar();
            c2.setTime(date);
            int year2 = c2.get(Calendar.YEAR);
            int month2 = c2.get(Calendar.MONTH) + 1;
            int day2 = c2.get(Calendar.DAY_OF_MONTH);

            //---------------------------------
            String suffix = "";
            // The suffix is computed on every path but appended only outside the same-day case.
            if(withDetailTime){
                String HHmm2 = getTimeString(date, "HH:mm");
                suffix = " " + HHmm2;
            }
            //---------------------------------

            // 如果是跨年的消息就显示“yyyy/M/d”格式
            if (year == year2) {
                //当前系统时间戳毫秒值
                long nowDate = MDateUtils.currentTimMillis();

                //当天的聊天信息
                if (month == month2 && day == day2) {
                    //相差时长（毫秒值）
                    long diffMills = nowDate - c2.getTimeInMillis();//当天内
                    //一分钟内显示R.string.OfflineMsgDTO1，否则显示时间
                    if (diffMills < 1000 * 60) {
                        // Same rule as in getTimeStringAutoShort: today and under one minute old,
                        // or later today.
                        showTime = MyApplication.getInstance().getString(R.string.OfflineMsgDTO1);
                    } else {
                        String HHmm3 = getTimeString(date, "HH:mm");
                        showTime = HHmm3;
                    }
                } else {
                    //昨天的消息
                    GregorianCalendar yesCalendar = new GregorianCalendar();
                    // add rolls over month boundaries, so on March 1 yesterday becomes the last
                    // day of February; only month and day are compared below because the year
                    // already matched. On January 1 a message from December 31 fails the year
                    // check and shows yyyy/M/d instead.
                    yesCalendar.add(GregorianCalendar.DATE, -1);
                    //前天的消息
                    GregorianCalendar thatDayCalendar = new GregorianCalendar();
                    thatDayCalendar.add(GregorianCalendar.DATE, -2);

                    if (month2 == (1 + yesCalendar.get(Calendar.MONTH)) && day2 == yesCalendar.get(Calendar.DATE)) {
                        showTime = MyApplication.getInstance().getString(R.string.OfflineMsgDTO2) + suffix;
                    }
                    else if (month2 == (1 + thatDayCalendar.get(Calendar.MONTH)) && day2 == thatDayCalendar.get(Calendar.DATE)) {
                        showTime = MyApplication.getInstance().getString(R.string.OfflineMsgDTO3) + suffix;
                    }
                    //跟当前时间戳相隔的小时数在一周内
                    else if ((nowDate - c2.getTimeInMillis()) / ( 60 * 60 * 1000) < 24 * 7) {
                        //显示成周几
                        String[] weekNames = { MyApplication.getInstance().getString(R.string.OfflineMsgDTO4),
                                MyApplication.getInstance().getString(R.string.OfflineMsgDTO5),
                                MyApplication.getInstance().getString(R.string.OfflineMsgDTO6),
                                MyApplication.getInstance().getString(R.string.OfflineMsgDTO7),
                                MyApplication.getInstance().getString(R.string.OfflineMsgDTO8),
                                MyApplication.getInstance().getString(R.string.OfflineMsgDTO9),
                                MyApplication.getInstance().getString(R.string.OfflineMsgDTO10)};
                        // Example: a Wednesday gives 4, index 3, and so the OfflineMsgDTO7 string.
                        int diff = c2.get(Calendar.DAY_OF_WEEK); //获取的1~7分别对应于周日，周一到周六，故需要减1转换为index
                        showTime = weekNames[diff - 1] + suffix;
                    } else {
                        // Hours are truncated, so anything under 168 whole hours, e.g. 167 hours
                        // 59 minutes, still shows a weekday; from 168 on the full date is shown.
                        String yyyyMd = getTimeString(date, "yyyy/M/d");
                        showTime = yyyyMd + suffix;
                    }
                }
            } else {
                // Other years print a four-digit year, e.g. "2016/4/12", plus the suffix when
                // requested.
                String yyyyMd2 = getTimeString(date, "yyyy/M/d");
                showTime = yyyyMd2 + suffix;
            }
        } catch (Exception e) {
            // showTime is not reset here; each branch assigns it as its last step, so after an
            // exception it is still "".
            System.err.println("【DEBUG-getTimeStringAutoShort】计算出错：" + e.getMessage() + " 【NO】");
        }

        return showTime;
    }

    /**
     * 给定的两个long整型时间戳是否在同一天.
     *
     * @param compareLong1 第一个时间戳
     * @param compareLong2 第二个时间戳
     * @return true表示同一天，否则不是
     */
    public static boolean isSameDay(long compareLong1, long compareLong2) {
        // Equal values, including both zero, count as the same day before any date work.
        if (compareLong1 == compareLong2) {
            return true;
        }

        // A single zero is treated as unset and never matches, even against a time on the epoch's
        // own day.
        if (compareLong1 == 0 || compareLong2 == 0) {
            return false;
        }

        Date current = new Date(compareLong1);
        Date param = new Date(compareLong2);

        // The deprecated Date getters read day of month, month and years since 1900 in the default
        // time zone; all three must match, so 31 March and 31 May differ by month.
        return (current.getDate() - param.getDate() == 0)
                && current.getMonth() - param.getMonth() == 0
                && current.getYear() - param.getYear() == 0;
    }

    /**
     * 判断给定时间戳和当前时间戳是否在同一年。
     *
     * @param date 待比较的时间戳
     * @return 时间戳是否和当前日期在同一年
     */
    public static boolean sameYear(Date date) {
        // A null date makes setTime throw; the stack trace is printed and false is returned.
        try {
            // -----当前系统时间
            Calendar c = new GregorianCalendar();
            Date d = new Date();
            c.setTime(d);
            int year = c.get(Calendar.YEAR);

            //-----指定参数的时间
            Calendar c2 = new GregorianCalendar();
            c2.setTime(date);
            int year2 = c2.get(Calendar.YEAR);

            // Only the calendar year is compared, so 31 December and the next 1 January count as
            // different years even one minute apart.
            return year == year2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getMsg_content2() {
        return msg_content2;
    }

    public void setMsg_content2(String msg_content2) {
        this.msg_content2 = msg_content2;
    }

    public String getFriend_user_uid() {
        return friend_user_uid;
    }

    public void setFriend_user_uid(String friend_user_uid) {
        this.friend_user_uid = friend_user_uid;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getHistory_time2() {
        return history_time2;
    }

    /**
     * 获取默认时区的格式化时间戳.
     *
     * @return 默认时区的格式化后的时间戳(字符串类型)
     */
    public String getHistoryTime2ForDefaultTimeZone() {
        // Example output "04-12 07:22"; a null history_time2 gives "".
        return convertTimstampToDefaultTimeZone(this.history_time2, "MM-dd HH:mm");
    }

    public void setHistory_time2(String history_time2) {
        this.history_time2 = history_time2;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getGroup_id()
    {
        return group_id;
    }

    public void setGroup_id(String group_id)
    {
        this.group_id = group_id;
    }


    public String getGroup_name()
    {
        return group_name;
    }

    public void setGroup_name(String group_name)
    {
        this.group_name = group_name;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
