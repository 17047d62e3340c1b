/*
 * Turns a group member's raw mute fields into badge text and computes a new mute end time from a
 * chosen duration, all through static methods. badgeText checks GroupMemberEntity's ban flag,
 * passes the end time through parseToEpochMillis and formats it as yyyy-MM-dd HH:mm in the default
 * locale. computeEndTimeAfterMute produces a millisecond string of the kind that end time can
 * hold.
 */
package com.belvodex.im.http.logic.dto;

import android.content.res.Resources;
import android.text.TextUtils;

import com.belvodex.im.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 群成员禁言展示与结束时间处理（文案：{@code group_member_muted_*}）。
 */
public final class GroupMemberMuteDisplay {

    private GroupMemberMuteDisplay() {
    }

    /**
     * 列表右侧「已禁言」徽章文案；非禁言成员返回 {@code null} 表示不显示徽章。
     * 已禁言但结束时间无法解析时，退化为不展示具体时刻的短文案 {@code group_member_muted_short}。
     */
    public static String badgeText(Resources res, GroupMemberEntity m) {
        if (m == null || !m.getMemberBannedState()) {
            return null;
        }
        String end = m.getMemberBannedEndTime();
        // Empty, "0" and "-1" carry no end moment, so the short text is shown without parsing.
        if (TextUtils.isEmpty(end) || TextUtils.equals("0", end) || TextUtils.equals("-1", end)) {
            return res.getString(R.string.group_member_muted_short);
        }
        long ms = parseToEpochMillis(end);
        // Unparseable or non-positive results also fall back to the short text.
        if (ms <= 0L) {
            return res.getString(R.string.group_member_muted_short);
        }
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return res.getString(R.string.group_member_muted_until, f.format(new Date(ms)));
    }

    /** 将结束时间解析为毫秒时间戳；小于 100000000000 的值按秒处理，无法解析时返回 -1 */
    public static long parseToEpochMillis(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return -1L;
        }
        try {
            long v = Long.parseLong(raw.trim());
            // Values below the threshold are taken as seconds: "90" becomes 90000, while
            // 100000000000 and above is returned unchanged; surrounding spaces are trimmed first.
            if (v < 100_000_000_000L) {
                return v * 1000L;
            }
            return v;
        } catch (NumberFormatException ignored) {
            return -1L;
        }
    }

    /**
     * 按分钟数计算结束时间戳（毫秒）；为空、"0"、"-1"、非正数或无法解析时返回 null。
     */
    public static String computeEndTimeAfterMute(String selectedValue) {
        if (TextUtils.isEmpty(selectedValue) || TextUtils.equals("0", selectedValue)) {
            return null;
        }
        if (TextUtils.equals("-1", selectedValue)) {
            return null;
        }
        try {
            long minute = Long.parseLong(selectedValue.trim());
            if (minute <= 0L) {
                return null;
            }
            // Example: "30" gives 30 × 60 × 1000 = 1800000 ms added to the current time, returned
            // as a decimal string.
            return String.valueOf(minute * 60L * 1000L + System.currentTimeMillis());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
