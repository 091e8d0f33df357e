/*
 * Posts app notifications and keeps an in-memory count per notification id, whose sum drives the
 * launcher badge. Each show bumps that id's count, passes the intent through
 * PluginManager.convertIntent, builds a notification with tap and delete PendingIntents, and hands
 * it with the counts to BadgeUtil. cancel and clearGroup zero counts, refresh the badge through
 * ShortcutBadger and remove the notification. Grouped and keyed shows also record the id under a
 * group or message key so it can be cleared by that handle later. On Android O and later the
 * constructor registers channels before any notification names one.
 */
package com.cyrotec.app.push.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.util.BadgeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 通知栏消息管理，维护各通知的计数、分组及桌面角标
 */
public class YmtNotificationMgr {
    public static final String ACTION_NOTIFICATION_DELETED = "com.cyrotec.app.mass.ACTION_NOTIFICATION_DELETED";
    public static final String EXTRA_NOTIFICATION_ID = "com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID";
    public static final int VISIBILITY_PRIVATE = 0;
    public static final int VISIBILITY_PUBLIC = 1;
    public static final String CHANNEL_DEFAULT = "ymt_default";
    public static final String CHANNEL_ALWAYS_ON = "always_on";
    public static final String CHANNEL_CHAT = "chat";
    public static final String CHANNEL_IMPORTANT_NOTICE = "important_notice";
    /**
     * Created by getInstance on first use, which also runs createChannels.
     */
    private static YmtNotificationMgr instance;
    private static final String STAG_PUSH_NOTIFICATION = "{\"st_channel\":\"push_notification\"}";
    private long lastSoundTime = 0;
    // 通知 id -> 未读数
    private HashMap<Integer, Integer> notificationCounts = new HashMap<>();
    // 分组 id -> 该组下的通知 id
    private HashMap<Integer, ArrayList<Integer>> groupNotificationIds = new HashMap<>();
    /**
     * Looked up once when the instance is built, so BaseYMTApp's context must already be available
     * by then.
     */
    private NotificationManager notificationManager = (NotificationManager) BaseYMTApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    private YmtNotificationMgr() {
        // The channels its notifications name must exist before the first one is posted.
        createChannels();
    }

    public static YmtNotificationMgr getInstance() {
        if (instance == null) {
            instance = new YmtNotificationMgr();
        }
        return instance;
    }

    public void showNotification(String title, Intent intent) {
        // The id is the current time in whole seconds, e.g. 5,000,123 ms gives 5000. Two calls
        // within one second therefore reuse the id: the second replaces the first notification,
        // its count becomes 2, and the content text is null.
        showNotification((int) (System.currentTimeMillis() / 1000), title, intent);
    }

    public void showGroupedNotification(int id, String content, String title, Intent intent, int groupId) {
        // The group's list is created on first use. Ids are appended even when already present, so
        // a repeated id is listed twice and clearGroup cancels it twice.
        if (groupNotificationIds.get(groupId) == null) {
            groupNotificationIds.put(groupId, new ArrayList<Integer>());
        }
        ArrayList<Integer> ids = groupNotificationIds.get(groupId);
        if (ids != null) {
            ids.add(id);
        }
        // The title argument is not passed on; grouped notifications are posted with this fixed
        // title string.
        showNotification(id, content, "\u6211\u7684\u901a\u77e5", intent);
    }

    public void showNotification(int id, String content, String title, Intent intent) {
        showNotification(id, content, title, intent, true, VISIBILITY_PUBLIC);
    }

    public void showNotification(int id, String content, String title, Intent intent, boolean alert, int visibility) {
        HashMap<Integer, Integer> counts = this.notificationCounts;
        if (counts != null) {
            // The count goes 1, 2, 3 for each show of the same id until cancel zeroes it. It is
            // raised before posting, so it stays raised even if building the notification throws
            // below.
            if (counts.get(id) == null) {
                this.notificationCounts.put(id, 1);
            } else {
                this.notificationCounts.put(id, this.notificationCounts.get(id) + 1);
            }
        }
        intent.putExtra(EXTRA_NOTIFICATION_ID, "" + id);
        intent.putExtra("stag", STAG_PUSH_NOTIFICATION);
        intent.putExtra("ist_replace", "1");
        Intent pluginIntent = PluginManager.getInstance().convertIntent(intent);
        Context context = BaseYMTApp.getContext();
        // Request code id + 100 is shared by the tap and delete PendingIntents. They stay distinct
        // because one targets an activity and the other a broadcast, and FLAG_UPDATE_CURRENT lets
        // a repeat show of the same id refresh their extras.
        int requestCode = id + 100;
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, pluginIntent, PendingIntent.FLAG_UPDATE_CURRENT, pluginIntent.getExtras());
        Intent deleteIntent = new Intent(ACTION_NOTIFICATION_DELETED);
        deleteIntent.putExtra(EXTRA_NOTIFICATION_ID, "" + id);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(BaseYMTApp.getContext(), requestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            Notification.Builder builder = new Notification.Builder(BaseYMTApp.getContext())
                    .setSmallIcon(BaseYMTApp.getContext().getResources()
                            .getIdentifier(BaseYMTApp.getApp().getConfig().getIconName(), "drawable",
                                    BaseYMTApp.getApp().getPackageName()))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setUsesChronometer(false)
                    .setDeleteIntent(deletePendingIntent);
            // From Android O the channel's own sound and vibration settings govern, so the
            // defaults and sound set below matter only on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_DEFAULT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (visibility == VISIBILITY_PRIVATE) {
                    builder.setVisibility(Notification.VISIBILITY_PRIVATE);
                } else {
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                }
            }
            // In do-not-disturb mode only lights are requested. Otherwise vibration is added, and
            // a sound is set at most once per three seconds.
            if (!PushManager.getInstance().isDoNotDisturb()) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                if (shouldPlaySound()) {
                    builder.setSound(Uri.parse("android.resource://" + BaseYMTApp.getContext().getPackageName()
                            + "/2131558417"));
                }
            }
            // The counts passed are this id's, just incremented above, and the sum over all ids
            // from getTotalCount.
            BadgeUtil.sendBadgeNotification(builder.build(), id, BaseYMTApp.getContext(), this.notificationCounts.get(id), getTotalCount(),
                    false);
        } catch (Exception e) {
            // Any failure while building or handing off is logged locally and traced, and the
            // method returns without rethrowing.
            LocalLog.log(e, "com/ymt360/app/push/manager/YmtNotificationMgr");
            e.printStackTrace();
            Trace.errorAt("YmtNotificationMgr notification error", "", "com/ymt360/app/push/manager/YmtNotificationMgr");
        }
    }

    public void showNotification(int id, String title, Intent intent) {
        showNotification(id, null, title, intent);
    }

    /**
     * Sums every stored count; cancelled ids hold 0 and add nothing, so {5:2, 7:1, 9:0} gives 3.
     */
    public int getTotalCount() {
        int total = 0;
        HashMap<Integer, Integer> counts = this.notificationCounts;
        if (counts == null) {
            return 0;
        }
        for (Integer key : counts.keySet()) {
            if (this.notificationCounts.get(key) != null) {
                total += this.notificationCounts.get(key);
            }
        }
        return total;
    }

    private static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 3 秒内只响一次提示音
     */
    public boolean shouldPlaySound() {
        // Passing also stamps lastSoundTime, so the window runs from the last sound allowed, not
        // the last call. Calls at 2,000, 3,000 and 3,500 ms after a sound return false, false,
        // true.
        boolean play = false;
        if (System.currentTimeMillis() - lastSoundTime > 3000) {
            lastSoundTime = System.currentTimeMillis();
            play = true;
        }
        return play;
    }

    /**
     * Zeroes and cancels every id listed under the group, then empties the list but keeps the
     * group key mapped to it. An unknown or empty group does nothing.
     */
    public synchronized void clearGroup(int groupId) {
        ArrayList<Integer> ids = groupNotificationIds.get(groupId);
        if (ids != null && ids.size() > 0) {
            for (Integer notificationId : ids) {
                int id = notificationId;
                notificationCounts.put(id, 0);
                // cancel writes 0 again and recomputes the badge, so the badge is refreshed once
                // per id in the group.
                cancel(id);
            }
            ids.clear();
        }
    }

    /**
     * Returns 1, not 0, for an id never shown; a cancelled id returns 0.
     */
    public int getCount(int id) {
        HashMap<Integer, Integer> counts = this.notificationCounts;
        if (counts != null) {
            Integer count = counts.get(id);
            if (count == null) {
                return 1;
            }
            return count;
        }
        return 1;
    }

    /**
     * Drops the id's entry entirely, unlike cancel, which stores 0. Neither the badge nor the
     * shown notification is touched.
     */
    public void removeCount(int id) {
        Iterator<Map.Entry<Integer, Integer>> iterator = notificationCounts.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey() == id) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps the id in the map at 0, so getCount returns 0 rather than its default 1. The badge is
     * updated before the system notification is removed.
     */
    public void cancel(int id) {
        notificationCounts.put(id, 0);
        ShortcutBadger.applyCount(BaseYMTApp.getContext().getApplicationContext(), getTotalCount());
        notificationManager.cancel(id);
    }

    public void clearAll() {
        // Resets only the badge and the counts; notifications already shown, group lists and keyed
        // ids are left as they are.
        ShortcutBadger.applyCount(BaseYMTApp.getContext().getApplicationContext(), 0);
        notificationCounts = new HashMap<>();
    }

    /**
     * Only the always-on and default channels are registered here. Re-creating a channel with an
     * existing id does not reset settings the user has changed, such as importance.
     */
    public static void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAlwaysOnChannel();
            createDefaultChannel();
        }
    }

    /**
     * Low-importance, silent channel with no lights, vibration or badge; its description is the
     * app name followed by a fixed suffix.
     */
    private static void createAlwaysOnChannel() {
        String description = BaseYMTApp.getApp().getAppInfo().getAppName() + "\u901a\u77e5\u6e20\u9053";
        NotificationChannel channel = new NotificationChannel(CHANNEL_ALWAYS_ON, "\u5e38\u9a7b\u901a\u77e5", NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setBypassDnd(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setDescription(description);
        channel.setSound(null, null);
        BaseYMTApp.getApp().getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * High-importance channel named after the app. It plays a sound from the app's own resources
     * with notification audio attributes, uses lights, vibration and badge, and asks to bypass
     * do-not-disturb. On Android O and later, every notification built in showNotification targets
     * it.
     */
    private static void createDefaultChannel() {
        String name = BaseYMTApp.getApp().getAppInfo().getAppName();
        NotificationChannel channel = new NotificationChannel(CHANNEL_DEFAULT, name, NotificationManager.IMPORTANCE_HIGH);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        channel.setSound(Uri.parse("android.resource://" + BaseYMTApp.getApp().getPackageName() + "/2131558417"),
                attributes);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setDescription("");
        BaseYMTApp.getApp().getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * Same high-importance setup as the default channel, under CHANNEL_CHAT with its own name and
     * description.
     */
    private static void createChatChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_CHAT, "\u804a\u5929\u6d88\u606f", NotificationManager.IMPORTANCE_HIGH);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        channel.setSound(Uri.parse("android.resource://" + BaseYMTApp.getApp().getPackageName() + "/2131558417"),
                attributes);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setDescription("\u804a\u4e00\u804a\u6d88\u606f\uff0c\u4e0e\u5ba2\u6237\u3001\u5ba2\u670d\u7b49\u7684\u804a\u5929");
        BaseYMTApp.getApp().getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    private static void createImportantNoticeChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_IMPORTANT_NOTICE, "\u91cd\u8981\u901a\u77e5", NotificationManager.IMPORTANCE_HIGH);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        channel.setSound(Uri.parse("android.resource://" + BaseYMTApp.getApp().getPackageName() + "/2131558417"),
                attributes);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setDescription("\u7cfb\u7edf\u901a\u77e5\u3001\u4fc3\u9500\u4f18\u60e0\u7b49");
        BaseYMTApp.getApp().getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    // 消息 key -> 通知 id, for notifications that a message id can cancel later.
    private HashMap<Long, Integer> keyedNotificationIds = new HashMap<>();

    /**
     * Recording a key that is already mapped replaces its id, so only the latest notification for
     * a key can be cancelled through cancelByKey.
     */
    public void showKeyedNotification(int id, String content, String title, Intent intent, long key) {
        keyedNotificationIds.put(key, id);
        showNotification(id, content, title, intent);
    }

    /**
     * Cancels the notification shown for this message key; an unknown key does nothing.
     */
    public void cancelByKey(Long key) {
        // remove both looks up and forgets the key, so a second cancel for the same key does
        // nothing.
        Integer id = keyedNotificationIds.remove(key);
        if (id != null) {
            cancel(id);
        }
    }

    /**
     * Same effect as cancel: the count is zeroed, the badge is refreshed and the notification is
     * removed.
     */
    public void cancelNotification(int id) {
        cancel(id);
    }
}
