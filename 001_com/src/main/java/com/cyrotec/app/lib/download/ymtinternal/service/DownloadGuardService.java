/*
 * Foreground service that shows a progress notification while an update package downloads, driven
 * by the intent action "start", "progress" or "end". "start" builds the notification, keeps its
 * builder in a field and enters the foreground. "progress" reuses that builder, so it relies on a
 * prior "start". "end" removes the notification and stops the service. The service cannot be
 * bound.
 */
package com.cyrotec.app.lib.download.ymtinternal.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;

public class DownloadGuardService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by "start" and reused by "progress" to rebuild the notification with new numbers.
     */
    Notification.Builder builder;
    /**
     * Every call uses this id, so each update replaces the same notification rather than adding a
     * new one.
     */
    private static final int DOWNLOAD_SERVICE_NOTIFICATION_ID = 337;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开启保活的前台服务。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When a Robust patch handles this call, its result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 890, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        LogUtil.logVerboseTrace("DownloadGuardService onStartCommand");
        // A null intent skips all handling and goes straight to the default return.
        if (intent != null) {
            switch (intent.getAction()) {
                case "start":
                    // The small icon is looked up by the drawable name from the app config;
                    // getIdentifier yields 0 if no such resource exists.
                    int icon = BaseYMTApp.getContext().getResources().getIdentifier(
                            BaseYMTApp.getApp().getConfig().getIconName(), "drawable", BaseYMTApp.getApp().getPackageName());

                    // Until the first "progress" arrives, the bar is indeterminate (max 1, value
                    // 0).
                    builder = new Notification.Builder(this)
                            .setSmallIcon(icon)
                            .setContentTitle("更新包下载中...")
                            .setOngoing(true)
                            .setTicker(BaseYMTApp.getApp().getAppInfo().getAppName() + "正在下载中...")
                            .setPriority(Notification.PRIORITY_MAX)
                            .setProgress(1, 0, true)
                            .setOnlyAlertOnce(true)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(false);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder.setChannelId("ymt_default");
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setCategory(Notification.CATEGORY_PROGRESS);
                    }
                    Notification notification = builder.build();
                    //更新通知不用出声和振动
                    notification.defaults &= ~Notification.DEFAULT_SOUND;
                    // An all-zero vibration pattern, together with clearing DEFAULT_SOUND, keeps
                    // progress updates silent.
                    notification.vibrate = new long[]
                            {0L,
                                    0L,
                                    0L
                            };
                    startForeground(DOWNLOAD_SERVICE_NOTIFICATION_ID, notification);
                    break;
                case "progress":
                    // Both extras default to 0 when absent.
                    long max = intent.getLongExtra("max", 0);

                    long progress = intent.getLongExtra("progress", 0);

                    builder.setProgress((int) max, (int) progress, false);
                    // Percentage example: progress 512 and max 2048 give 0.25 * 100 = 25, shown as
                    // "已下载25%"; the int cast truncates any fraction.
                    builder.setContentText("已下载" + (int) ((float) progress / (float) max * 100) + "%");
                    startForeground(DOWNLOAD_SERVICE_NOTIFICATION_ID, builder.build());
                    break;
                case "end":
                    // Passing true also removes the notification, then the service stops itself.
                    stopForeground(true);
                    stopSelf();
                    break;
            }
        }
        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
