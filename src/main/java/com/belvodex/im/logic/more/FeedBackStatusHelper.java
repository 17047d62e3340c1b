/*
 * Maps a feedback status code to the reply permission, label and colour the feedback screens show,
 * and shortens server date strings for display. Status 0 means closed, status 2 means the user's
 * turn, and every other value is treated as waiting for an admin.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belvodex.im.R;

public final class FeedBackStatusHelper {
    private FeedBackStatusHelper() {
    }

    /**
     * Replying is allowed only when status is exactly 2.
     */
    public static boolean canUserReply(int status) {
        return status == 2;
    }

    public static String getStatusText(Context context, int status) {
        if (status == 0) {
            return context.getString(R.string.feed_back_status_closed);
        }
        if (status != 2) {
            return context.getString(R.string.feed_back_status_waiting_admin);
        }
        return context.getString(R.string.feed_back_status_waiting_user);
    }

    public static int getStatusColor(Context context, int status) {
        if (status == 0) {
            return ContextCompat.getColor(context, R.color.colorAssistText);
        }
        if (status != 2) {
            return ContextCompat.getColor(context, R.color.red_red_22);
        }
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * Keeps the first 10 characters. Shorter strings come back unchanged, and null or empty input
     * gives an empty string.
     */
    public static String formatListDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        if (dateTime.length() >= 10) {
            return dateTime.substring(0, 10);
        }
        return dateTime;
    }

    /**
     * Returns characters 11 to 15; for text laid out as yyyy-MM-dd HH:mm:ss that is HH:mm. Strings
     * under 16 characters come back whole.
     */
    public static String formatMessageTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        if (dateTime.length() >= 16) {
            return dateTime.substring(11, 16);
        }
        return dateTime;
    }
}
