/*
 * Shows the download state of an app package in one custom-layout notification per id and reacts
 * when the user taps it. updateNotification changes an existing entry's progress bar or status
 * label and reposts it, or hands a new id to showNotification, which builds, posts and records the
 * notification in a static map. Each tap sends a broadcast that carries the id as a string, with
 * an action naming the download state. The receiver registered in the constructor removes that id
 * from the map; on success it starts installation, and on error it sets an update request and
 * shows a market dialog. Constructing a second instance would replace the shared map and register
 * another receiver, so callers go through getInstance.
 */
package com.cyrotec.app.lib.update.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.update.R;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateNotificationMgr {
    public static final String NOTIFICATION_ID_EXTRA = "mass.UPDATE_NOTIFICATION_ID";
    public static final String ACTION_APK_DOWNLOADING = "mass.ACTION_APK_DOWNLOADING";
    public static final String ACTION_APK_DOWNLOAD_SUCCESS = "mass.ACTION_APK_DOWNLOAD_SUCCESS";
    public static final String ACTION_APK_DOWNLOAD_ERROR = "mass.ACTION_APK_DOWNLOAD_ERROR";
    /**
     * Each notification id gets its own request code; for example, id 5 gives 5 + 100 = 105. That
     * keeps each notification's PendingIntent separate, and FLAG_CANCEL_CURRENT replaces only the
     * intent that has the same code.
     */
    public static final int REQUEST_CODE_OFFSET = 100;//请求码偏移量，通知ID + 请求码偏移量 = 请求码
    public static AppUpdateNotificationMgr instance;
    /**
     * Holds the built Notification objects by id, so later updates can change their contentView
     * and repost them. It is static, and the constructor replaces it.
     */
    public static Map<Integer, Notification> notifications;//map that notifications running in bg
    private NotificationManager notificationManager;
    String channelId = "app_update";
    String channelName = "应用升级";

    /**
     * Called only on API 26 and above, where posting a notification needs a channel. Low
     * importance keeps these progress notifications quiet.
     */
    @TargetApi(26)
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
    }

    public AppUpdateNotificationMgr() {
        notifications = new HashMap<>();
        notificationManager = (NotificationManager) BaseYMTApp
                .getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        IntentFilter filter = new IntentFilter(ACTION_APK_DOWNLOADING);
        filter.addAction(ACTION_APK_DOWNLOAD_SUCCESS);
        filter.addAction(ACTION_APK_DOWNLOAD_ERROR);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions. The PendingIntents
        // built here are sent for this app, so they still reach the receiver.
        BaseYMTApp.getInstance().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Creates the manager on the first call and returns that same instance afterwards.
     */
    public static AppUpdateNotificationMgr getInstance() {
        if (instance == null) {
            instance = new AppUpdateNotificationMgr();
        }

        return instance;
    }

    /**
     * On the first call for an id, maxProgress and progress are ignored, because showNotification
     * only sets up the layout. Progress values take effect only on later calls, once the id is in
     * the map.
     */
    public void updateNotification(int notificationId, String ticker, String label, int maxProgress, int progress, String action) {
        if (notifications.containsKey(notificationId)) {
            Notification notification = notifications.get(notificationId);
            Intent intent = new Intent(action);
            // The id travels as a string extra, and the receiver turns it back into an int with
            // Integer.parseInt.
            intent.putExtra(NOTIFICATION_ID_EXTRA, "" + notificationId);
            // The PendingIntent is rebuilt on every update so that a tap fires the latest action.
            // For example, after a success update, a tap triggers installNow instead of doing
            // nothing.
            notification.contentIntent = PendingIntent.getBroadcast(BaseYMTApp.getAppContext(), notificationId + REQUEST_CODE_OFFSET, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (ACTION_APK_DOWNLOADING.equals(action)) {
                notification.contentView.setViewVisibility(R.id.app_update_progress, View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.app_update_status_label, View.GONE);
                notification.contentView.setProgressBar(R.id.app_update_progress, maxProgress, progress, false);

            } else if (ACTION_APK_DOWNLOAD_SUCCESS.equals(action)) {
                notification.contentView.setViewVisibility(R.id.app_update_progress, View.GONE);
                notification.contentView.setViewVisibility(R.id.app_update_status_label, View.VISIBLE);
                notification.contentView.setTextViewText(R.id.app_update_status_label, label);

            } else if (ACTION_APK_DOWNLOAD_ERROR.equals(action)) {
                notification.contentView.setViewVisibility(R.id.app_update_progress, View.GONE);
                notification.contentView.setViewVisibility(R.id.app_update_status_label, View.VISIBLE);
                notification.contentView.setTextViewText(R.id.app_update_status_label, label);

            }

            // Posting again with the same id replaces the notification already on screen instead
            // of adding a new one.
            notificationManager.notify(notificationId, notification);

        } else {
            showNotification(notificationId, ticker, label, action);
        }
    }

    /**
     * Only ids still in the map are cancelled. An id the receiver has already removed after a tap
     * is left alone, although auto-cancel normally dismisses that notification when it is tapped.
     */
    public void cancelNotification(int notificationId) {
        if (null != notifications && notifications.containsKey(notificationId)) {
            notifications.remove(notificationId);

            if (null != notificationManager) {
                notificationManager.cancel(notificationId);
            }
        }
    }

    public void showNotification(int notificationId, String ticker, String label, String action) {
        try {
            // A repeated call for an id already in the map does nothing, so the title and label
            // are not refreshed. Use updateNotification to change them.
            if (!notifications.containsKey(notificationId)) {
                NotificationCompat.Builder mBuilder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder = new NotificationCompat.Builder(BaseYMTApp.getAppContext(), channelId);
                } else {
                    mBuilder = new NotificationCompat.Builder(BaseYMTApp.getAppContext());
                }
                mBuilder.setSmallIcon(BaseYMTApp.getAppContext().getApplicationInfo().icon);
                // Auto-cancel removes the notification when it is tapped. Only-alert-once keeps
                // the repeated progress reposts from alerting the user again.
                mBuilder.setTicker(ticker).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true).setOnlyAlertOnce(true).setUsesChronometer(false);
                RemoteViews views = new RemoteViews(BaseYMTApp.getAppContext().getPackageName(), R.layout.app_update_progress_bar_lolipop);
                // An empty or null ticker or label leaves the layout's own text in place.
                if (!TextUtils.isEmpty(ticker)) {
                    views.setTextViewText(R.id.app_update_status_title, ticker);
                }
                if (!TextUtils.isEmpty(label)) {
                    views.setTextViewText(R.id.app_update_status_label, label);
                }

                Intent intent = new Intent(action);
                intent.putExtra(NOTIFICATION_ID_EXTRA, "" + notificationId);
                PendingIntent contentIntent = PendingIntent.getBroadcast(BaseYMTApp.getAppContext(), notificationId + REQUEST_CODE_OFFSET, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (ACTION_APK_DOWNLOADING.equals(action)) {
                    views.setViewVisibility(R.id.app_update_progress, View.VISIBLE);
                    views.setViewVisibility(R.id.app_update_status_label, View.GONE);

                } else if (ACTION_APK_DOWNLOAD_SUCCESS.equals(action)) {
                    views.setViewVisibility(R.id.app_update_progress, View.GONE);
                    views.setViewVisibility(R.id.app_update_status_label, View.VISIBLE);

                } else if (ACTION_APK_DOWNLOAD_ERROR.equals(action)) {
                    views.setViewVisibility(R.id.app_update_progress, View.GONE);
                    views.setViewVisibility(R.id.app_update_status_label, View.VISIBLE);
                }

                mBuilder.setCustomContentView(views);
                mBuilder.setContentIntent(contentIntent);
                // The same broadcast is also set as a full-screen intent, with the high-priority
                // flag false.
                mBuilder.setFullScreenIntent(contentIntent, false);

                // build() is called twice, so the posted Notification and the stored one are
                // separate objects. Updates change the stored copy and post it again.
                notificationManager.notify(notificationId, mBuilder.build());
                notifications.put(notificationId, mBuilder.build());
            }
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/lib/update/manager/AppUpdateNotificationMgr");
            ex.printStackTrace();
            Trace.errorTraceDetail("down apk notification error", "", "com/ymt360/app/lib/update/manager/AppUpdateNotificationMgr");
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a missing or empty id extra are ignored.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(NOTIFICATION_ID_EXTRA))) {
                int notificationId = Integer.parseInt(intent.getStringExtra(NOTIFICATION_ID_EXTRA));
                // Removing the id means the next updateNotification for it builds a new
                // notification instead of changing the tapped one. A DOWNLOADING tap does nothing
                // beyond this removal.
                if (notifications.containsKey(notificationId)) {
                    notifications.remove(notificationId);
                }

                if (ACTION_APK_DOWNLOAD_SUCCESS.equals(intent.getAction())) {
                    StatServiceUtil.trackEventWithValidation("host_update_notification",
                            "function", "download_success");

                    AppUpdateManager.getInstance().installNow();
                } else if (ACTION_APK_DOWNLOAD_ERROR.equals(intent.getAction())) {
                    StatServiceUtil.trackEventWithValidation("host_update_notification",
                            "function", "download_fail");

                    // On a download error, the update request is flagged on AppUpdateManager
                    // before the dialog that points the user to the market is shown.
                    AppUpdateManager.getInstance().setUpdateRequested(true);
                    AppUpdateManager.getInstance().showGoToMarketDialog();
                }
            }
        }
    };
}
