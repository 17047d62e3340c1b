/*
 * Builds notifications and the NotificationManager that posts them, both tied to the channel id
 * "default_1". getNotificationManager registers that channel with high importance, lights, a badge
 * and public lock-screen visibility. On Android 8 and later a notification is shown only if its
 * channel exists, so call getNotificationManager before posting anything from createNotification.
 */
package com.selsatec.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

public class NotificationCreator {
    /**
     * 创建通知栏
     */
    @SuppressLint("NewApi")
    public static Notification createNotification(Context context, PendingIntent pendingIntent, String titile,
                                                  String msg, int icon) {
        // Sets only a title, text, tap intent and small icon. The channel id must match the one
        // registered in getNotificationManager, or the notification is not shown on Android 8 and
        // later.
        Notification notification= new NotificationCompat.Builder(context,"default_1")
                .setContentTitle(titile)// ------------------------------------>通知栏内容
                .setContentText(msg)// ------------------------------------>通知栏内容
                .setContentIntent(pendingIntent).setSmallIcon(icon)// ------------------------------------>小图标
                .build();

        return notification;
    }

    /**
     * 创建消息通知管理
     */
    @SuppressLint("NewApi")
    public static NotificationManager getNotificationManager(Context context) {
        // The system service is returned as Object and needs the cast.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel ("default_1", "Default Channel", NotificationManager.IMPORTANCE_HIGH);

        // 配置通知渠道的属性
        notificationChannel.enableLights(true); // 设置是否在收到通知时闪光

        notificationChannel.setLightColor(Color.RED); // 设置闪光灯颜色

        notificationChannel.setShowBadge(true); // 设置桌面应用图标上是否显示小圆点

        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); // 设置锁屏幕上是否可见通知

        // Creating a channel whose id already exists only updates its name and description.
        // Settings the user has changed are kept, so calling this for each notification leaves the
        // channel as it is.
        manager.createNotificationChannel(notificationChannel);

        return manager;
    }

}
