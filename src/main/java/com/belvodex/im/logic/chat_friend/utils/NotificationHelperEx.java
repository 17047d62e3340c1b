package com.belvodex.im.logic.chat_friend.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the app's notices to the status bar. Each kind has its own id, so a newer notice of a kind
 * replaces the older one.
 */
public class NotificationHelperEx {

    public static final String CHANNEL_ID = "im_notices";

    /**
     * @param autoCancel   the notice goes away when tapped
     * @param withDefaults the system's sound and vibration come with it (chat messages pass false:
     *                     the app plays its own tone)
     */
    public static void addNotificaction(int id, Context context, Intent intent, int smallIcon, String ticker,
                                        String title, String text, boolean autoCancel, boolean withDefaults) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(autoCancel)
                .setWhen(System.currentTimeMillis());
        if (withDefaults) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        manager.notify(id, builder.build());
    }
}
