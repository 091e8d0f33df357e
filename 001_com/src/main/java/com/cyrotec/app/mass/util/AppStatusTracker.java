/*
 * Logs screen-off and screen-on broadcasts as INFO code-log events with event id screen_status, at
 * most once every 10 seconds for each event type. getInstance returns a lazily created singleton
 * held in a nested class. registerDaemonReceiver registers a new receiver on the application
 * object for both actions; these broadcasts reach only receivers registered at runtime like this
 * one.
 */
package com.cyrotec.app.mass.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AppStatusTracker {
    /**
     * Holder class: the JVM creates the instance on the first getInstance call, thread-safely and
     * without locking.
     */
    private static class Inner {
        final static AppStatusTracker instance = new AppStatusTracker();
    }

    public static AppStatusTracker getInstance() {
        return AppStatusTracker.Inner.instance;
    }

    private AppStatusTracker() {
    }

    private static class DaemonReceiver extends BroadcastReceiver {
        private long lastScreenOffTime;
        private long lastScreenOnTime;

        /**
         * True only when more than 10000 ms have passed since the given time. The initial 0 lets
         * the first event of each type through.
         */
        private boolean isIntervalExceeded(long lastEventTime) {
            return System.currentTimeMillis() - lastEventTime > 10000;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // A throttled event is dropped silently. The timestamp is set only after a
                    // send succeeds, so if building or sending throws, the next event tries again.
                    if (!isIntervalExceeded(lastScreenOffTime)) return;
                    new CodeLogBuilder(LogLevel.INFO)
                            .collectSystemInfo()
                            .setEventId("screen_status")
                            .setSource("screen_off")
                            .setBrief("锁屏")
                            .setOwnerAndSend("com/cyrotec/app/mass/util/AppStatusTracker$DaemonReceiver");
                    lastScreenOffTime = System.currentTimeMillis();
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    if (!isIntervalExceeded(lastScreenOnTime)) return;
                    new CodeLogBuilder(LogLevel.INFO)
                            .collectSystemInfo()
                            .setEventId("screen_status")
                            .setSource("screen_on")
                            .setBrief("开屏")
                            .setOwnerAndSend("com/cyrotec/app/mass/util/AppStatusTracker$DaemonReceiver");
                    lastScreenOnTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/util/AppStatusTracker$DaemonReceiver");
            }
        }
    }

    public void registerDaemonReceiver() {
        try {
            // Each call adds another receiver with its own timestamps, so calling this twice logs
            // each event twice.
            DaemonReceiver receiver = new DaemonReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            BaseYMTApp.getInstance().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/AppStatusTracker");
        }

    }
}
