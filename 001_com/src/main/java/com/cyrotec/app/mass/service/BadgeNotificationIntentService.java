/*
 * IntentService that posts a notification handed to it in an intent and sets the launcher badge
 * count through ShortcutBadger. Callers put the Notification under "notification", its id under
 * "notification_id" and the count under "badge_count". onHandleIntent reads these on the worker
 * thread, creates the channel on Android O and later, and posts the notification.
 * getCallerLocation supplies a stack location for the trace logged when the small icon is missing.
 */
package com.cyrotec.app.mass.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeNotificationIntentService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched in onStart, then fetched again in onHandleIntent if it is still null there.
     */
    private NotificationManager notificationManager;

    /**
     * The simple class name becomes the name of the IntentService worker thread.
     */
    public BadgeNotificationIntentService() {
        super(BadgeNotificationIntentService.class.getSimpleName());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, Integer.valueOf(startId)}, this, changeQuickRedirect, false, 2485, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(intent, startId);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2486, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != intent) {
            Notification notification = intent.getParcelableExtra("notification");
            // A missing id or badge extra defaults to 0, so every intent without an id posts into
            // the same notification slot and replaces the one before.
            int notificationId = intent.getIntExtra("notification_id", 0);
            int badgeCount = intent.getIntExtra("badge_count", 0);
            // The badge is applied before posting, whether or not posting later succeeds.
            ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }

            if (notificationManager != null) {
                try {
                    // On Android M and later, a notification without a small icon is traced with
                    // the caller location, but posting is still attempted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.getSmallIcon() == null) {
                        Trace.logErrorPair("BadgeNotificationIntentService notification small ymt_icon null", getCallerLocation());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel whose id already exists does not reset the user's
                        // settings for it, so this can run on every intent. Only notifications
                        // that carry this channel id are posted into it.
                        NotificationChannel channel = new NotificationChannel("com.cyrotec.app.mass", "com.cyrotec.app.mass.name", NotificationManager.IMPORTANCE_HIGH);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    Trace.logErrorPair("BadgeNotificationIntentService notification error", "");
                }
            }
        }
    }

    /**
     * Returns the "class.method.line" text of stack frame 5 when the stack has more than five
     * frames, otherwise of the last frame. For example, with eight frames element 5 is used; with
     * four frames element 3 is used.
     */
    private static String getCallerLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2487, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        if (stElements.length > 5) {
            StackTraceElement elements = stElements[5];
            return elements.getClassName() + "." + elements.getMethodName() + "." + elements.getLineNumber();
        } else {
            StackTraceElement elements = stElements[stElements.length - 1];
            return elements.getClassName() + "." + elements.getMethodName() + "." + elements.getLineNumber();
        }
    }
}
