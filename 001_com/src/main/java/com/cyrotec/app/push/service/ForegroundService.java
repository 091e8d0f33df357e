/*
 * Started service that chooses its foreground mode on the first start command, from the
 * "notification_always_on" flag in multi-process MMKV. With the flag on, it shows a custom ongoing
 * notification with chat, buyer and visitor shortcuts and their counts. With the flag off, on API
 * 24 and below, it enters foreground with a blank notification and starts GrayInnerService.
 * switchAlwaysOn stores the flag and changes mode. The update methods record new counts and then
 * rebuild or re-post the notification, but only while the flag is on and the views have been
 * built.
 */
package com.cyrotec.app.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.PushRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

public class ForegroundService extends Service {

    private static final String TAG = "ForegroundService";
    /**
     * The two ids differ, so the keep-alive and always-on modes each post under their own
     * notification slot.
     */
    private static final int KEEP_ALIVE_NOTIFICATION_ID = 1001;
    private static final int ALWAYS_ON_NOTIFICATION_ID = 1002;
    /**
     * 1 is the value of Service.START_STICKY, so the system restarts the service after killing it.
     */
    private static final int START_STICKY_FLAG = 1;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    /**
     * Multi-process mode lets other processes that use the same default store see a flag written
     * here. The field initializer runs after the static block below has initialized MMKV.
     */
    private MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    /**
     * Makes the mode setup in onStartCommand run once per service instance; later start commands
     * only return the sticky flag.
     */
    private boolean firstStart = true;
    private Notification notification;
    /**
     * These hold the latest counts so that each rebuild of the views shows current values; buyer
     * and visitor counts are shown as the strings given.
     */
    private int unreadCount = 0;
    private String buyerCount = "0";
    private String visitorCount = "0";

    static {
        // Class initialization runs before any instance exists, so MMKV is ready before the mmkv
        // field calls defaultMMKV.
        MMKV.initialize(BaseYMTApp.getAppContext());
    }

    /**
     * Enters foreground under the keep-alive id with a blank notification, removes it straight
     * away with stopForeground(true), and then stops itself.
     */
    public static class GrayInnerService extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(KEEP_ALIVE_NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Needs remoteViews to be assigned already; startAlwaysOnNotification does that before calling
     * here. Only the user type "seller" sets isSupplier to 1; a null, empty or other role gives 0.
     */
    private void refreshRemoteViews() {

        String role = BaseYMTApp.getInstance().getUserInfoProvider().getUserType();
        int isSupplier = TextUtils.isEmpty(role) || !role.equals("seller") ? 0 : 1;

        { //聊一聊
            Intent toChatIntent = new Intent();
            toChatIntent.setData(Uri.parse(BaseYMTApp.getInstance().getAppConfig().getChatNotificationUrl() + "&stag=%7B%22st_channel%22%3A%22%E9%80%9A%E7%9F%A5%E6%A0%8F-%E8%81%8A%E4%B8%80%E8%81%8A%22%7D"));
            toChatIntent.putExtra("is_from_alwayson_notification", true);
            toChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chatIntent = PushRouter.copyIntent(toChatIntent);
            // All three PendingIntents use request code 1 with FLAG_UPDATE_CURRENT. Their data
            // URIs differ, so Intent.filterEquals keeps them apart and one does not overwrite
            // another.
            PendingIntent chatPendingIntent = PendingIntent.getActivity(BaseYMTApp.getAppContext(), 1,
                    chatIntent, PendingIntent.FLAG_UPDATE_CURRENT, chatIntent.getExtras());
            remoteViews.setOnClickPendingIntent(R.id.let_chat, chatPendingIntent);

            // Counts above 99 are capped for display: 120 shows as "99+", and 7 shows as "7".
            String chatCount = unreadCount > 99 ? "99+" : unreadCount + "";

            // 红点数量
            remoteViews.setTextViewText(R.id.always_on_unread_count, chatCount);
        }

        { // 身份不同，“新采购商”或者“今日行情”
            String buyerIntentUrl = "ymtpage://com.cyrotec.app.mass/customer_source_page?stag=%7B%22st_channel%22%3A%22%E9%80%9A%E7%9F%A5%E6%A0%8F-%E9%87%87%E8%B4%AD%E5%95%86%22%7D";
            // Any non-supplier role swaps in the second target page. The title set below changes
            // with the same flag.
            if (isSupplier != 1) {
                buyerIntentUrl = "ymtpage://com.cyrotec.app.mass/" +
                        "weex?page_name=publish_today_hangqing&stag=%7B%22st_channel%22%3A%22%E9%80%9A%E7%9F%A5%E6%A0%8F-%E4%BB%8A%E6%97%A5%E8%A1%8C%E6%83%85%22%7D";
            }

            Intent buyerIntent = new Intent();
            buyerIntent.setData(Uri.parse(buyerIntentUrl));
            buyerIntent.putExtra("is_from_alwayson_notification", true);
            buyerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent newbuyerIntent = PushRouter.copyIntent(buyerIntent);
            PendingIntent buyerPendingIntent = PendingIntent.getActivity(BaseYMTApp.getAppContext(), 1,
                    newbuyerIntent, PendingIntent.FLAG_UPDATE_CURRENT, newbuyerIntent.getExtras());

            remoteViews.setTextViewText(R.id.buyer_title, isSupplier == 1 ? "新采购商" : "今日行情");
            remoteViews.setTextViewText(R.id.buyer_count, buyerCount + "");

            remoteViews.setOnClickPendingIntent(R.id.today_hangqing, buyerPendingIntent);
        }

        { // 身份不同，“新进店访客”或者“商家动态”
            String visitorIntentUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=visitor_view_mine&stag=%7B%22st_channel%22%3A%22%E9%80%9A%E7%9F%A5%E6%A0%8F-%E8%BF%9B%E5%BA%97%E8%AE%BF%E5%AE%A2%22%7D";
            // As for the buyer slot, a non-supplier role switches to the second URL and the second
            // title.
            if (isSupplier != 1) {
                visitorIntentUrl = "ymtpage://com.cyrotec.app.mass/flutter?&url=kraken&stag=%7B%22st_channel%22%3A%22%E9%80%9A%E7%9F%A5%E6%A0%8F-%E5%95%86%E5%AE%B6%E5%8A%A8%E6%80%81%22%7D&httpUrl=http%3A%2F%2Fmisc.market.example%2Fapp%2Fsupplier_business_circle.kbc1";
            }

            Intent visitorIntent = new Intent();
            visitorIntent.setData(Uri.parse(visitorIntentUrl));
            visitorIntent.putExtra("is_from_alwayson_notification", true);
            visitorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent newvisitorIntent = PushRouter.copyIntent(visitorIntent);
            PendingIntent visitorPendingIntent = PendingIntent.getActivity(BaseYMTApp.getAppContext(), 1,
                    newvisitorIntent, PendingIntent.FLAG_UPDATE_CURRENT, newvisitorIntent.getExtras());

            remoteViews.setTextViewText(R.id.visitor_title, isSupplier == 1 ? "新进店访客" : "商家动态");
            remoteViews.setTextViewText(R.id.visitor_count, visitorCount + "");

            remoteViews.setOnClickPendingIntent(R.id.visitor_info, visitorPendingIntent);
        }
    }

    /**
     * false when the key has never been written.
     */
    private boolean isAlwaysOnEnabled() {
        //默认关闭
        return mmkv.getBoolean("notification_always_on", false);
    }

    /**
     * Re-posts the existing Notification object under the always-on id without building a new one.
     */
    private void updateNotification() {
        notificationManager.notify(ALWAYS_ON_NOTIFICATION_ID, notification);
    }

    private void startAlwaysOnNotification() {
        Log.debugFormatted(TAG, "startAlwaysOnNotification ", "com/ymt360/app/push/service/ForegroundService");
        // Picks the custom expanded layout only on API 24 and above and only on none of the three
        // listed ROMs. Every other case uses the fallback layout.
        if (Build.VERSION.SDK_INT >= 24 && !OSUtil.getInstance().isMiui() && !OSUtil.getInstance().isColorOs() && !OSUtil.getInstance().isFlyme()) {
            //自定义展开布局
            remoteViews = new RemoteViews(getPackageName(), 2131493463);
        } else {
            //低版本或小米、ColorOS、魅族系统
            remoteViews = new RemoteViews(getPackageName(), 2131493462);
        }

        //icon
        remoteViews.setImageViewResource(
                R.id.icon,
                BaseYMTApp.getAppContext().getResources()
                        .getIdentifier(BaseYMTApp.getInstance().getAppConfig().getIcon(), "drawable",
                                BaseYMTApp.getInstance().getPackageName()));

        // Must follow the remoteViews assignment above, because refreshRemoteViews writes into
        // that object.
        refreshRemoteViews();

        Notification.Builder notificationBuilder;
        // From Android O a notification needs a channel id, so the "always_on" channel is passed
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(getApplicationContext(), "always_on");
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext());
        }

        // setCustomContentView exists from API 24. Older releases set the content view through
        // setContent instead.
        if (Build.VERSION.SDK_INT >= 24) {
            notificationBuilder.setCustomContentView(remoteViews);
            if (!OSUtil.getInstance().isMiui() && !OSUtil.getInstance().isColorOs() && !OSUtil.getInstance().isFlyme()) {
                notificationBuilder.setStyle(new Notification.DecoratedCustomViewStyle());
            }
        } else {
            notificationBuilder.setContent(remoteViews);
        }

        notificationBuilder.setOngoing(true)
                .setTicker(BaseYMTApp.getInstance().getAppInfoProvider().getAppName() + "正在接收消息")
                .setPriority(Notification.PRIORITY_MIN)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis());
        // setSmallIcon runs before Color.parseColor is evaluated. An invalid theme color string
        // therefore makes parseColor throw, so only the color is skipped.
        try {
            notificationBuilder.setSmallIcon(R.drawable.push_notification_icon)
                    .setColor(Color.parseColor(BaseYMTApp.getInstance().getAppConfig().getThemeColor()));
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/service/ForegroundService");
        }
        notification = notificationBuilder.build();
        // Clears the sound default and the sound, so a rebuild on each count update stays silent.
        notification.defaults &= ~Notification.DEFAULT_SOUND;
        notification.sound = null;
        // Calling startForeground again with the same id replaces the visible notification, which
        // is how each rebuild takes effect.
        startForeground(ALWAYS_ON_NOTIFICATION_ID, notification);
    }

    private void startKeepAlive() {
        Log.debugFormatted(TAG, "startKeepAlive ", "com/ymt360/app/push/service/ForegroundService");
        try {
            // Only API 24 and below enter this branch; on API 25 and above keep-alive mode leaves
            // the service out of foreground.
            if (Build.VERSION.SDK_INT <= 24) {
                startForeground(KEEP_ALIVE_NOTIFICATION_ID, new Notification());
                Intent innerIntent = new Intent(this, GrayInnerService.class);
                try {
                    startService(innerIntent);
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/push/service/ForegroundService");
                }
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/service/ForegroundService");
            e.printStackTrace();
            Trace.debugTraceDetail("ForegroundService notification error", "","com/ymt360/app/push/service/ForegroundService");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.debugFormatted(TAG, "onBind ", "com/ymt360/app/push/service/ForegroundService");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.debugFormatted(TAG, "onStartCommand ", "com/ymt360/app/push/service/ForegroundService");
        // Mode setup happens only here, so later modes change through switchAlwaysOn rather than
        // through repeated start commands.
        if (firstStart) {
            if (isAlwaysOnEnabled()) {
                startAlwaysOnNotification();
            } else {
                startKeepAlive();
            }
            firstStart = false;
        }
        return START_STICKY_FLAG;
    }

    /**
     * Writes the flag before switching, so later update calls in any process read the new value.
     * Turning the flag off removes the always-on notification and then applies keep-alive mode.
     */
    public void switchAlwaysOn(boolean on) {
        Log.debugFormatted(TAG, "switchAlwaysOn :" + on, "com/ymt360/app/push/service/ForegroundService");
        mmkv.encode("notification_always_on", on);
        if (on) {
            startAlwaysOnNotification();
        } else {
            stopForeground(true);
            startKeepAlive();
        }
    }

    /**
     * Stores the count even while the flag is off, so the next rebuild shows it.
     */
    public void updateChatUnreads(int count) {
        unreadCount = count;
        if (isAlwaysOnEnabled()) {
            Log.debugFormatted(TAG, "updateRemoteChatUnreads: " + count, "com/ymt360/app/push/service/ForegroundService");
            if (remoteViews != null) {
                // Sets this TextView, then rebuilds fresh views and the notification from the
                // stored count.
                remoteViews.setTextViewText(R.id.always_on_unread_count, count > 99 ? "99+" : count + "");
                if (notification == null) {
                    Log.warnFormatted(TAG, "always_on_notification == null,can't update", "com/ymt360/app/push/service/ForegroundService");
                    return;
                }
                // Rebuilds fresh views that take the chat count from unreadCount, which was
                // already set above.
                startAlwaysOnNotification();
            } else {
                Log.warnFormatted(TAG, "always_on_remoteviews == null", "com/ymt360/app/push/service/ForegroundService");
            }
        }
    }

    /**
     * Re-posts the current notification as it stands, without rebuilding the views or changing the
     * stored counts.
     */
    public void refreshNotificationState(int unreadCount) {
        if (isAlwaysOnEnabled()) {
            if (remoteViews != null) {
                if (notification == null) {
                    Log.warnFormatted(TAG, "always_on_notification == null,can't update", "com/ymt360/app/push/service/ForegroundService");
                    return;
                }
                updateNotification();
            } else {
                Log.warnFormatted(TAG, "always_on_remoteviews == null", "com/ymt360/app/push/service/ForegroundService");
            }
        }
    }

    /**
     * Stores both strings before the flag check, so they also take effect when the mode is turned
     * on later. Refreshes the current views and then rebuilds the notification.
     */
    public void updateCounts(String bCount, String vCount) {
        buyerCount = bCount;
        visitorCount = vCount;
        if (isAlwaysOnEnabled()) {
            if (remoteViews != null) {
                refreshRemoteViews();
                if (notification == null) {
                    Log.warnFormatted(TAG, "always_on_notification == null,can't update", "com/ymt360/app/push/service/ForegroundService");
                    return;
                }
                startAlwaysOnNotification();
            } else {
                Log.warnFormatted(TAG, "always_on_remoteviews == null", "com/ymt360/app/push/service/ForegroundService");
            }
        }
    }
}
