/*
 * Sets the launcher icon badge count through ShortcutBadger. When a notification is passed, it
 * also hands that notification with the same count to BadgeNotificationIntentService. clearBadge
 * reuses showBadge with no notification and a count of 0.
 */
package com.cyrotec.app.mass.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.service.BadgeNotificationIntentService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
	public static void showBadge(Notification notification, int notificationId, Context context, int count, int badge, boolean needStartNotification) {
		if (!PatchProxy.proxy(new Object[]{notification, new Integer(notificationId), context, new Integer(count), new Integer(badge), new Byte(needStartNotification ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2593, new Class[]{Notification.class, Integer.TYPE, Context.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
			// Clamps to 0..99: -3 becomes 0, 150 becomes 99, and 42 stays 42.
			final int badgeCount = badge <= 0 ? 0 : Math.max(0, Math.min(badge, 99));

			//发送通知的同时设置未读消息数
            if (notification != null && !needStartNotification) {
                // The service is started only with a notification and needStartNotification false.
                // It receives the notification, its id and the clamped count.
                Intent intent = new Intent(context, BadgeNotificationIntentService.class);
                intent.putExtra("notification", notification);
                intent.putExtra("notification_id", notificationId);
                intent.putExtra("badge_count", badgeCount);
                context.startService(intent);
            }

            // The launcher badge is set in every case, using the application context.
            ShortcutBadger.applyCount(context.getApplicationContext(), badgeCount);
		}
    }
    
    public static void clearBadge(Context context) {
		if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2594, new Class[]{Context.class}, Void.TYPE).isSupported) {
			// With a null notification the service branch is skipped, so only the launcher badge
			// is reset to 0.
			showBadge(null, 0, context, 0, 0, false);
		}
    }

}
