/*
 * Started service that, when legacy push is not disabled, calls startForeground and returns
 * START_STICKY so the system restarts it after it is killed. Below API 18 it uses a bare
 * Notification. From API 18 to 24 it does the same and also starts GrayInnerService, which goes
 * foreground under the same NOTIFICATION_ID, immediately calls stopForeground(true) and stops
 * itself. Above API 24 no startForeground call is made, and it only returns START_STICKY.
 */
package com.cyrotec.app.mass.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

/**
 * 保活机制：提权到前台进程
 */
public class ForegroundService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int START_STICKY_MODE = Service.START_STICKY;
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 2489, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // When legacy push is disabled, nothing runs, but START_STICKY is still returned.
        if (!PushManager.getInstance().isLegacyPushDisabled()) {
            LogUtil.logDevTagA("保活机制开启：ForegroundService");
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    startForeground(NOTIFICATION_ID, new Notification());
                } else if (Build.VERSION.SDK_INT <= 24) {
                    startForeground(NOTIFICATION_ID, new Notification());
                    // GrayInnerService uses the same NOTIFICATION_ID, so its stopForeground(true)
                    // removes the notification posted under that id.
                    Intent innerIntent = new Intent(this, GrayInnerService.class);
                    try {
                        this.startService(innerIntent);
                    } catch (Exception e) {
                        LocalLog.log(e);
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                Trace.logErrorPair("ForegroundService notification error", "");
            }
        }
        return START_STICKY_MODE;
    }

    public static class GrayInnerService extends Service {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 2490, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // startForeground must come before stopForeground(true). stopSelf then ends this
            // helper once the call returns.
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            // The return value is Service's default start mode, since this helper is not meant to
            // be restarted for any reason of its own.
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        @Nullable
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
