/*
 * Shows a badge count on Samsung launchers in two steps per update. First it posts a notification
 * on a "badge" channel whose number is the count. Then it sends a BADGE_COUNT_UPDATE broadcast
 * naming the package and launcher class. setBadgeNumber clamps negatives to 0 and goes through
 * setSamSungBadgeNum, which takes a fresh notification id from a per-instance counter on every
 * call. Exceptions from the whole chain are caught, logged and swallowed in setBadgeNumber.
 */
package com.cyrotec.app.plugin.common.badge.platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class SamSungBadge extends BadgeInterface {

    /**
     * Holds the id for the next posted notification and is incremented after each use. The first
     * update posts id 1, the second id 2, and so on, so each update uses a different id.
     */
    int notificationId = 1;


    //发送广播
    public void executeBadge(Context context, int notificationId, int count) {
        // The notification is posted before the launcher-class check, so it still appears when
        // getLauncherClassName returns null and no broadcast follows.
        setNotificationBadge(count, notificationId, context);

        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);


    }

    @Override
    public void setBadgeNumber(int badgeNumber) {
        try {
            badgeNumber = badgeNumber < 0 ? 0 : badgeNumber;
            setSamSungBadgeNum(badgeNumber);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/badge/platform/SamSungBadge");
            e.printStackTrace();
        }
    }


    //不发badge  也发一个 显示badge的通知
    public void setNotificationBadge(int badgeNum, int notificationId, Context context) {

        // A null manager ends only this method; executeBadge still goes on to send the broadcast
        // afterward.
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }


        // Notification channels exist from API 26 on. The channel is created with badges enabled
        // before the builder names it. Creating it again with the same id on later calls does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        // A tap opens a fixed splash activity named by explicit package and class, not one looked
        // up from the running app.
        ComponentName name = new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity");
        Intent intent = new Intent();
        intent.setComponent(name);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new NotificationCompat.Builder(context, "badge")
                .setContentTitle("一亩田提醒")
                .setContentText("您有" + badgeNum + "条未读消息")
                .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_stat_notify_101)
                .setAutoCancel(true)//点击后自动取消展示(即点击后不显示badge)
                .setContentIntent(pendingIntent)//显示跳转activity的intent
                .setChannelId("badge")
                .setNumber(badgeNum)//角标数
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)//设置角标样式
                .build();
        //发送Notification，使用唯一ID
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Passes the current id and then increments it, so consecutive calls use ids n and n+1. The
     * application instance supplies the Context.
     */
    public void setSamSungBadgeNum(int badgeNum) {
        executeBadge(BaseYMTApp.getInstance(), notificationId++, badgeNum);
    }

}
