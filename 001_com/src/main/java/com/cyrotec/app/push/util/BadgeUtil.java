/*
 * Sets the launcher badge in one of two ways: resetBadge clears it through ShortcutBadger, while
 * sendBadgeNotification passes a notification and a clamped count to a background service.
 */
package com.cyrotec.app.push.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.push.service.BadgeNotificationIntentService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {

	public static void resetBadge(Context context) {
		ShortcutBadger.applyCount(context, 0);
	}

	/**
	 * 开启角标通知
	 *
	 * @param notification：通知视图
	 * @param notificationId：通知ID
	 * @param context：上下文
	 * @param badgeCount：需求显示的角标数字
	 */
	public static void sendBadgeNotification(Notification notification, int notificationId, Context context,
											 int titleResId, int badgeCount, boolean oppo) {

		int count = 0;

		// Counts are clamped to 0..99, so 150 becomes 99 and zero or negative stays 0.
		if (badgeCount > 0) {
			count = Math.max(0, Math.min(badgeCount, 99));
		}

		// Nothing is sent for a null notification or the oppo flag.
		if (notification == null || oppo) {
			return;
		}

		// The notification, its id and the clamped count reach the service as intent extras and
		// are handled asynchronously.
		Intent intent = new Intent(context, BadgeNotificationIntentService.class);
		intent.putExtra("notification", notification);
		intent.putExtra("notification_id", notificationId);
		intent.putExtra("badge_count", count);
		context.startService(intent);
	}
}
