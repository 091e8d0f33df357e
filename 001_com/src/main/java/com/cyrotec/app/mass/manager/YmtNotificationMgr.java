/*
 * Posts app notifications and keeps an in-memory badge count for each notification id, then clears
 * notifications by id, by type or all at once. showMessage, showTypedNotification and
 * showNotificationNoTitle all pass through showNotification into postNotification.
 * postNotification raises the count for the id, wraps the caller's intent into tap and dismiss
 * PendingIntents, builds the notification and hands it to BadgeUtil together with the counts. Type
 * lists recorded by showTypedNotification let clearNotificationsByType cancel a whole group, while
 * cancelNotification and clearBadge push the new total to ShortcutBadger. Every method first
 * offers the call to PatchProxy and returns at once when it reports the call as supported.
 */
package com.cyrotec.app.mass.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.BadgeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class YmtNotificationMgr {

	/**
	 * Passed to every PatchProxy.proxy check in this class, and each method adds its own fixed
	 * integer to that check.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 通知渠道
	 */
	public static final String CHANNEL_CHAT_ID = "chat";//聊天消息渠道
	public static final String CHANNEL_IMPORTANT_ID = "important_notice";//重要通知渠道

	public static final String EXTRA_NOTIFICATION_ID = "com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID";
	public static final String ACTION_NOTIFICATION_DELETED = "com.cyrotec.app.mass.ACTION_NOTIFICATION_DELETED";

	/**
	 * Created on the first getInstance call and never reset, so both maps keep their contents for
	 * as long as the class stays loaded.
	 */
	private static YmtNotificationMgr instance;

	private NotificationManager notificationManager;

	/**
	 * Time in milliseconds of the last notification that was given a sound. It starts at 0, so the
	 * first check passes.
	 */
	private long lastSoundTime = 0;

	/**
	 * Entries are set to 0 on cancel rather than removed, and only removeBadgeEntry and clearBadge
	 * drop them.
	 */
	private HashMap<Integer, Integer> badgeCounts = new HashMap<>();  // 各通知id对应的角标数

	/**
	 * Ids are appended with duplicates kept, and a list is emptied only by
	 * clearNotificationsByType.
	 */
	private HashMap<Integer, ArrayList<Integer>> notificationIdsByType = new HashMap<>();  // 存储各类型的具体Id

	private static final String STAG_JSON = "{\"st_channel\":\"push_notification\"}";

	private YmtNotificationMgr() {
		// Uses the YMTApp context, so that context must already be available on the first
		// getInstance call.
		notificationManager = (NotificationManager) YMTApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static final int VISIBILITY_PUBLIC = 0;
	public static final int VISIBILITY_PRIVATE = 1;

	public static YmtNotificationMgr getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2193, new Class[]{}, YmtNotificationMgr.class);
		if (proxyResult.isSupported) {
			return (YmtNotificationMgr) proxyResult.result;
		}
		if (instance == null) {
			instance = new YmtNotificationMgr();
		}
		return instance;
	}

	public void showMessage(String msg, Intent intent) {
		if (PatchProxy.proxy(new Object[]{msg, intent}, this, changeQuickRedirect, false, 2194, new Class[]{String.class, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		// Seconds since the epoch, cast to int. Two messages in the same second share an id, so
		// that id's badge entry reaches 2.
		int id = (int) (System.currentTimeMillis() / 1000);
		showNotificationNoTitle(id, msg, intent);
	}

	public void showTypedNotification(int id, String content, String title, Intent intent, int type) {
		if (PatchProxy.proxy(new Object[]{id, content, title, intent, type}, this, changeQuickRedirect, false, 2195, new Class[]{int.class, String.class, String.class, Intent.class, int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Creates the list for a new type. An id posted twice under one type is stored twice, and
		// clearing that type then cancels it twice.
		if (notificationIdsByType.get(type) == null) {
			notificationIdsByType.put(type, new ArrayList<Integer>());
		}
		ArrayList<Integer> list = notificationIdsByType.get(type);
		if (list != null) {
			list.add(id);
		}
		showNotification(id, content, "我的通知", intent);
	}

	public void showNotification(int id, String text, String title,
								 Intent intent) {
		if (PatchProxy.proxy(new Object[]{id, text, title, intent}, this, changeQuickRedirect, false, 2196, new Class[]{int.class, String.class, String.class, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		postNotification(id, text, title, intent, true, 1);
	}

	/**
	 * @param visibility：0 为 PRIVATE, 1为PUBLIC
	 */
	public void postNotification(int idx, String text, String title, Intent intent, boolean isSound, int visibility) {
		if (PatchProxy.proxy(new Object[]{idx, text, title, intent, new Byte(isSound ? (byte) 1 : (byte) 0), visibility}, this, changeQuickRedirect, false, 2197, new Class[]{int.class, String.class, String.class, Intent.class, boolean.class, int.class}, Void.TYPE).isSupported) {
			return;
		}
		// 累加该通知的角标数
		if (badgeCounts != null) {
			if (badgeCounts.get(idx) == null) {
				badgeCounts.put(idx, 1);
			} else {
				badgeCounts.put(idx, badgeCounts.get(idx) + 1);
			}
		}
		// 通知跳转
		intent.putExtra(EXTRA_NOTIFICATION_ID, idx + "");
		// Changes the caller's intent in place, so it must not be null. The id is stored as a
		// string extra before PluginManager resolves the final target intent.
		intent.putExtra("stag", STAG_JSON);
		intent.putExtra("ist_replace", "1");
		Intent jumpIntent = PluginManager.getInstance().resolveIntent(intent);
		// A request code of idx + 100 gives one PendingIntent per id. FLAG_UPDATE_CURRENT makes a
		// repost with the same id replace the extras of the existing PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(YMTApp.getContext(),
				idx + 100,
				jumpIntent,
				PendingIntent.FLAG_UPDATE_CURRENT,
				jumpIntent.getExtras()
		);

		//deleteIntent用于用户手动清除通知时发出广播
		Intent broadIntent = new Intent(ACTION_NOTIFICATION_DELETED);
		broadIntent.putExtra(EXTRA_NOTIFICATION_ID, idx + "");
		// The dismiss broadcast carries the same id string, so a receiver can match it to the
		// badge entry for that id.
		PendingIntent deleteIntent = PendingIntent.getBroadcast(YMTApp.getContext(), idx + 100, broadIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Any exception from building or from BadgeUtil is logged and swallowed, so callers never
		// see a failure. The count was raised before this block, so a failed post is still
		// counted.
		try {
			Notification.Builder notification = new Notification.Builder(
					YMTApp.getContext()
			)
					.setSmallIcon(YMTApp.getContext().getResources().getIdentifier("ymt_icon", "drawable", "com.cyrotec.app.mass")) //通知显示的小图标
					.setPriority(Notification.PRIORITY_HIGH)                        //将通知的优先级设为高
					.setTicker(title)                                               // 悬浮的标题
					.setWhen(System.currentTimeMillis())                            // 通知发出的时间
					.setContentTitle(title)                                         // 标题
					.setDefaults(Notification.DEFAULT_LIGHTS)                       //默认灯光
					.setAutoCancel(true)                                            // 点击后通知会自动销毁，否则会一直存留在status bar处
					.setContentText(text)                                           // 内容
					.setContentIntent(contentIntent)                                // 设置本通知的内容Intent
					.setUsesChronometer(false)                                      // 不显示计时器
					.setDeleteIntent(deleteIntent);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//设置通知是否显示在锁定屏幕上以及显示的详细信息,也可根据渠道设置
				if (visibility == VISIBILITY_PUBLIC) {
					notification.setVisibility(Notification.VISIBILITY_PRIVATE);
				} else {
					notification.setVisibility(Notification.VISIBILITY_PUBLIC);
				}
			}

			//勿扰时段不设置声音和震动
			if (!PushManager.getInstance().isInDoNotDisturbTime()) {
				// Replaces the lights-only default with lights plus vibration. During
				// do-not-disturb time only lights stay set, and shouldPlaySound is not called, so
				// the sound throttle does not move.
				notification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);//默认灯光 + 默认震动

				if (shouldPlaySound()) {
					notification.setSound(Uri.parse("android.resource://" + YMTApp.getContext().getPackageName() + "/2131230744")); // 声音
				}

			}

			//Android O的消息通知适配
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notification.setChannelId("com.cyrotec.app.mass");
			}

			// Passes this id's count and the total across all ids, both taken after the increment.
			// For counts {7:2, 9:1}, posting id 7 passes 2 and 3.
			BadgeUtil.showBadge(
					notification.build(), //通知报文
					idx,                //通知id
					YMTApp.getContext(),        //上下文
					badgeCounts.get(idx),
					getUnreadCount(),
					false);

		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			Trace.d("YmtNotificationMgr notification error", "");
		}

	}

	/**
	 * The message becomes the title and the content text is null.
	 */
	public void showNotificationNoTitle(int id, String text, Intent intent) {
		if (PatchProxy.proxy(new Object[]{id, text, intent}, this, changeQuickRedirect, false, 2198, new Class[]{int.class, String.class, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		showNotification(id, null, text, intent);
	}

	/**
	 * @return 所有通知的角标总数
	 */
	public int getUnreadCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2199, new Class[]{}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}
		// Adds every entry, zeros included. For {7:2, 9:0, 12:1} the result is 3.
		int count = 0;
		if (badgeCounts != null) {
			for (Integer item : badgeCounts.keySet()) {
				if (badgeCounts.get(item) != null) {
					count += badgeCounts.get(item);
				}
			}
		}
		return count;
	}

	@SuppressWarnings("unused")
	private static String getCurrentTimeString() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2200, new Class[]{}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// Builds a new formatter on each call, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}


	public boolean shouldPlaySound() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2201, new Class[]{}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// The gap must be strictly more than 3000 ms. With lastSoundTime at 10000, a call at 12000
		// returns false and leaves the time alone, while a call at 13001 returns true and stores
		// 13001.
		if (System.currentTimeMillis() - lastSoundTime > 3000) {
			lastSoundTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * 根据不同的type来消除通知
	 *
	 * @param type
	 */
	synchronized public void clearNotificationsByType(int type) {
		if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2202, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Ids are zeroed rather than removed, so getUnreadCountById returns 0 for them afterwards,
		// not 1. cancelNotification does not touch this list, so the loop can run over it, and the
		// list is emptied only after the loop.
		ArrayList<Integer> list = notificationIdsByType.get(type);
		if (list != null && list.size() > 0) {
			for (Integer id : list) {
				badgeCounts.put(id, 0);
				cancelNotification(id);
			}
			list.clear();
		}
	}

	/**
	 * 获得某个通知角标数量
	 *
	 * @param id
	 * @return
	 */
	public int getUnreadCountById(int id) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2203, new Class[]{int.class}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}
		// Returns 1 for an id that has no entry. After clearBadge or removeBadgeEntry, an id that
		// used to hold 3 reports 1.
		Integer number = badgeCounts != null ? badgeCounts.get(id) : Integer.valueOf(1);
		return (number == null ? 1 : number);
	}

	public void removeBadgeEntry(int idx) {
		if (PatchProxy.proxy(new Object[]{idx}, this, changeQuickRedirect, false, 2204, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Removing through the iterator avoids ConcurrentModificationException. The launcher badge
		// is not updated here.
		HashMap<Integer, Integer> map = badgeCounts;
		Iterator<Map.Entry<Integer, Integer>> it = map.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> item = it.next();
			int key = item.getKey();

			if (key == idx) {
				it.remove();
			}
		}
	}

	//清除某条通知
	public void cancelNotification(int id) {
		if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2205, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// The count is zeroed first so the total sent to ShortcutBadger leaves this id out.
		// Cancelling id 5 with {5:2, 9:1} applies 1.
		badgeCounts.put(id, 0);
		//根据未读总数设置角标
		ShortcutBadger.applyCount(
				YMTApp.getContext().getApplicationContext(),
				getUnreadCount()
		);
		//清除通知栏通知
		notificationManager.cancel(id);
	}

	//清除badge
	public void clearBadge() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2206, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		// Resets the launcher badge to 0 and swaps in a new empty map. Type lists and
		// notifications already shown are not affected.
		ShortcutBadger.applyCount(
				YMTApp.getContext().getApplicationContext(),
				0
		);
		badgeCounts = new HashMap<>();
	}

	/**
	 * 创建通知渠道
	 */
	public static void createNotificationChannels() {
		if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2207, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		// Create channels
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Runs only on API 26 and above, where NotificationChannel exists. Below that level
			// this method does nothing.
			createChatChannel();
			createImportantChannel();
		}
	}

	/**
	 * 创建聊天消息通知渠道
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static void createChatChannel() {
		if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2208, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		String description = "聊一聊消息，与客户、客服等的聊天";
		int importance = NotificationManager.IMPORTANCE_HIGH; //高于等高的重要性才能边框提示
		NotificationChannel channel = new NotificationChannel(CHANNEL_CHAT_ID,
				"聊天消息", importance);
		// Configure the notification channel.
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
				.build();
		// Lights, vibration and the badge are enabled, and the channel may bypass do-not-disturb
		// mode.
		channel.enableLights(true);
		channel.enableVibration(true);
		channel.setShowBadge(true);
		//设置绕过免打扰模式
		channel.setBypassDnd(true);
		channel.setDescription(description);
		NotificationManager notificationManager = YMTApp.getApp().getSystemService(NotificationManager.class);
		// Re-creating a channel that already exists only updates its name and description, so
		// other settings changed here will not reach devices that already have the channel.
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * 创建重要通知渠道
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static void createImportantChannel() {
		if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2209, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		String description = "系统通知、促销优惠等";
		int importance = NotificationManager.IMPORTANCE_HIGH; //高于等高的重要性才能边框提示
		NotificationChannel channel = new NotificationChannel(CHANNEL_IMPORTANT_ID,
				"重要通知", importance);
		// Configure the notification channel.
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
				.build();
		// Configured the same way as the chat channel, differing only in id, name and description.
		channel.enableLights(true);
		channel.enableVibration(true);
		channel.setShowBadge(true);
		//设置绕过免打扰模式
		channel.setBypassDnd(true);
		channel.setDescription(description);
		NotificationManager notificationManager = YMTApp.getApp().getSystemService(NotificationManager.class);
		notificationManager.createNotificationChannel(channel);
	}
}
