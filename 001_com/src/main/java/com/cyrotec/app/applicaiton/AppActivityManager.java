/*
 * Turns per-activity pause and resume calls into app-level foreground and background notifications
 * posted through a NotificationCenter. Resumes raise a count of visible activities and pauses
 * lower it; when the count reaches zero, a background check runs after a delay unless a resume
 * cancels it first.
 */
package com.cyrotec.app.applicaiton;

import android.app.Activity;
import android.os.Handler;

import com.cyrotec.app.util.NotificationCenter;

import java.util.HashMap;

/**
 * 
 * 全局Activity管理器，用于注册页面可见不可见事件
 * 
 */
public class AppActivityManager {
	NotificationCenter notifCenter;

	public static final String ACTIVITY_KEY = "Activity";

	public static final String PAUSED_EVENT = "AppActivityManagerActivityPausedEvent";
	public static final String RESUMED_EVENT = "AppActivityManagerActivityResumedEvent";

	public static final String BACKGROUNDED_EVENT = "AppActivityManagerAppBackgroundedEvent";
	public static final String FOREGROUNDED_EVENT = "AppActivityManagerAppForegroundedEvent";

	private static long backgroundDelayMillis = 1000L;
	private Activity currentActivity;
	private int activityCount;

	private Handler handler;

	/**
	 * Starts true so the first resume after construction posts the foreground event.
	 */
	boolean inBackground;

	private final Runnable backgroundCheckTask = new Runnable() {
		public void run() {
			// Background is announced only if no activity has resumed since the pause that posted
			// this task.
			if (activityCount == 0) {
				notifyAppBackgrounded();
			}
		}
	};

	public AppActivityManager(NotificationCenter notificationCenter) {
		notifCenter = notificationCenter;
		inBackground = true;
		handler = new Handler();
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void onActivityPaused(Activity activity) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put(ACTIVITY_KEY, activity);
		notifCenter.postNotificationWithData(PAUSED_EVENT, info);

		currentActivity = null;
		activityCount -= 1;
		// Clamped at zero so an unmatched pause cannot push the count negative. Switching
		// activities pauses one and resumes the next within backgroundDelayMillis (1000 ms), so
		// that resume removes the pending task and no background event is posted.
		if (activityCount <= 0) {
			activityCount = 0;
			handler.postDelayed(backgroundCheckTask, backgroundDelayMillis);
		}
	}

	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
		handler.removeCallbacks(backgroundCheckTask);
		if (inBackground) {
			inBackground = false;
			notifCenter.postNotificationName(FOREGROUNDED_EVENT);
		}
		activityCount += 1;

		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put(ACTIVITY_KEY, activity);
		notifCenter.postNotificationWithData(RESUMED_EVENT, info);
	}

	public void notifyAppBackgrounded() {
		inBackground = true;
		notifCenter.postNotificationName(BACKGROUNDED_EVENT);
	}

}
