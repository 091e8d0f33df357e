/*
 * Each intent is handled on the IntentService worker thread. The badge is set through
 * ShortcutBadger before the notification is posted, and any failure in those steps is logged and
 * traced rather than propagated.
 */
package com.cyrotec.app.push.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Posts the Notification passed in the intent extras under its id and sets the launcher badge to
 * the count given. On API 23 and above it traces when the small icon is missing.
 */
public class BadgeNotificationIntentService extends IntentService {
    /**
     * Fetched in onStart on the main thread, and fetched again lazily in onHandleIntent if it is
     * still null.
     */
    private NotificationManager notificationManager;

    public BadgeNotificationIntentService() {
        super("BadgeNotificationIntentService");
    }

    /**
     * Returns "class.method.line" for a frame above the caller. Index 0 is typically getStackTrace
     * and 1 is this method, so index 5 lies three frames above onHandleIntent. A shorter stack
     * falls back to its last, outermost frame.
     */
    private static String getCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement caller = null;

        if (stackTrace.length > 5) {
            caller = stackTrace[5];
        } else {
            caller = stackTrace[stackTrace.length - 1];
        }

        return caller.getClassName() + "." + caller.getMethodName() + "." + caller.getLineNumber();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            Notification notification = intent.getParcelableExtra("notification");
            // Missing extras default to 0 for both the id and the badge count.
            int notificationId = intent.getIntExtra("notification_id", 0);
            int badgeCount = intent.getIntExtra("badge_count", 0);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (notificationManager != null) {
                try {
                    // getSmallIcon exists only from API 23, so the missing-icon trace is skipped
                    // on older releases.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (notification.getSmallIcon() == null) {
                            Trace.debugTraceDetail("BadgeNotificationIntentService notification small ymt_icon null", getCallerLocation(),"com/ymt360/app/push/service/BadgeNotificationIntentService");
                        }
                    }
                    // The badge goes first, so an exception here skips notify and lands in the
                    // catch below.
                    ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
                    notificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/push/service/BadgeNotificationIntentService");
                    e.printStackTrace();
                    Trace.debugTraceDetail("BadgeNotificationIntentService notification error", "","com/ymt360/app/push/service/BadgeNotificationIntentService");
                }
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
