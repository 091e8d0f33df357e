/*
 * Runs the push connection inside a foreground service and exposes it to clients through MyBinder,
 * an IPushAidlInterface stub. onCreate passes this service to YmtPushClientManger as its Context,
 * tries to connect, and registers a repeating wake-up alarm plus screen and power broadcast
 * listeners. onDestroy unregisters the listeners and leaves the foreground state. Each alarm
 * delivers ACTION_ALARM_WAKE to onStartCommand, which heartbeats or reconnects through the
 * manager. Binder calls store register info, limit ping-driven reconnect checks to one per 30
 * seconds, forward messages, switch host and port, and pass counters and state to base-service
 * methods.
 */
package com.cyrotec.app.push.ymtpush;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.manager.YmtConnectManager;
import com.cyrotec.app.push.receiver.ScreenReceiver;
import com.cyrotec.app.push.service.ForegroundService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class YmtPushService extends ForegroundService {


    /**
     * Apart from ACTION_ALARM_WAKE, which is set on the alarm intent and matched in
     * onStartCommand, these action strings are only written to the dev log by the binder methods.
     */
    public static final String ACTION_BIND_HOST = "com.cyrotec.app.mass.ACTION_BIND_HOST";
    public static final String ACTION_PUSH_KEEP_ALIVE = "com.cyrotec.app.mass.ACTION_PUSH_KEEP_ALIVE";
    public static final String ACTION_PUSH_CONNECTION_CHECK = "com.cyrotec.app.mass.ACTION_PUSH_CONNECTION_CHECK";
    public static final String ACTION_PUSH_UPDATE_CONNECT_INFO = "com.cyrotec.app.mass.ACTION_PUSH_UPDATE_CONNECT_INFO";
    public static final String ACTION_ALARM_WAKE = "com.cyrotec.app.mass.ACTION_ALARM_WAKE";
    public static final String ACTION_WRITE_PUSH = "com.cyrotec.app.mass.ACTION_WRITE_PUSH";
    public static final String ACTION_CLOSE = "com.cyrotec.app.mass.ACTION_CLOSE";

    public static final String EXTRA_HOST = "com.cyrotec.app.mass.EXTRA_HOST";
    public static final String EXTRA_PORT = "com.cyrotec.app.mass.EXTRA_PORT";
    public static final String EXTRA_PUSH_WRITE = "com.cyrotec.app.mass.EXTRA_PUSH_WRITE";
    public static final String CONNECT_INFO = "connect_info";
    /**
     * Created in onCreate, which Android runs before onBind, so onBind never returns it unset.
     */
    private MyBinder binder;
    private long lastKeepAliveTime;//上一次保持在线时间
    private ScreenReceiver screenReceiver;

    public YmtPushService() {
        // Because the clock starts at construction, pings within the first 30 s of the service's
        // life do not trigger a reconnect check.
        lastKeepAliveTime = SystemClock.elapsedRealtime();
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false early. Otherwise the scan stops at the first entry whose
        // class name equals serviceName.
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    //设置定时拉活运行定时任务，每285秒计时

    private void scheduleAlarm() {
        Intent intent = new Intent(this, YmtPushService.class);
        intent.setAction(ACTION_ALARM_WAKE);

        PendingIntent operation = null;
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // onCreate. Scheduling again therefore replaces the earlier alarm rather than adding a
            // second one.
            operation = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/ymtpush/YmtPushService");
            LogUtil.logDevOnly("failed to start " + e.toString());
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        LogUtil.logDevOnly("注册闹钟以定时唤醒推送服务");
        try {
            // The first 285000 ms is an absolute elapsed-realtime point counted from boot, so on a
            // device that has been up longer than that, the first alarm is already due.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    285000, 285000, operation);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/ymtpush/YmtPushService");
            e.printStackTrace();
        }
    }


    private void registerScreenReceiver() {
        Log.d("push", "registReceiver", "com/ymt360/app/push/ymtpush/YmtPushService");
        screenReceiver = new ScreenReceiver();
        LogUtil.logDevOnly("注册" + screenReceiver.toString());

        IntentFilter filter = new IntentFilter();
        //开屏、锁屏、解锁
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //充电状态
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        //电池电量低
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        // The receiver is kept in a field so that unregisterScreenReceiver removes the same
        // instance.
        registerReceiver(screenReceiver, filter);

        // Paired with unregister in unregisterScreenReceiver.
        YmtConnectManager.getInstance().register(getApplicationContext());
    }

    private void bindHost(@NonNull String host, int port) {
        YmtPushClientManger.getInstance().setHostAndPort(host, port);
    }

    private void unregisterScreenReceiver() {
        // A null receiver is skipped, but the connect manager is unregistered either way.
        if (screenReceiver != null) {
            LogUtil.logDevOnly("反注册" + screenReceiver.toString());
            unregisterReceiver(screenReceiver);
        }
        YmtConnectManager.getInstance().unregister(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The base result is ignored; clients always get this service's MyBinder.
        super.onBind(intent);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDevOnly("YmtPushService onCreate");
        LogUtil.logDevOnly("连接服务器");
        binder = new MyBinder();
        // init must come before connect, because without a context the stored register info cannot
        // be read and connect gives up.
        YmtPushClientManger.getInstance().init(YmtPushService.this);
        YmtPushClientManger.getInstance().connect();
        scheduleAlarm();//设置闹钟，定时唤醒
        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        LogUtil.logDevOnly("YmtPushService onDestroy");
        unregisterScreenReceiver();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        LogUtil.logDevOnly("onDestory 拉活推送");
        super.onDestroy();

    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.logDevOnly("YmtPushService onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.logDevOnly("onStartCommand");
        // Only alarm wake-ups trigger a reconnect check. Other start intents, including a null
        // intent, go straight to the base class.
        if (intent != null && ACTION_ALARM_WAKE.equals(intent.getAction())) {
            Log.d("push", "YmtPushService onStartCommand ACTION_ALARM_WAKE", "com/ymt360/app/push/ymtpush/YmtPushService");
            YmtPushClientManger.getInstance().reconnectIfNeeded();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDevOnly("YmtPushService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Each AIDL method routes either to YmtPushClientManger or to a base-service method. Several
     * names differ from the method they call; for example, setStatus calls
     * refreshNotificationState, and arguments pass through unchanged.
     */
    class MyBinder extends IPushAidlInterface.Stub {

        @Override
        public void subscribe(String msg) throws RemoteException {
            LogUtil.logDevOnly(ACTION_PUSH_CONNECTION_CHECK);
            // The payload is stored before reconnectIfNeeded so that hasAppUid sees the new
            // app_uid. If a connection already exists, it only receives a heartbeat.
            YmtPushClientManger.getInstance().putPref(YmtPushClientManger.CONNECT_INFO_KEY, msg);
            YmtPushClientManger.getInstance().reconnectIfNeeded();
        }

        @Override
        public void unsubscribe(String msg) throws RemoteException {
            LogUtil.logDevOnly(ACTION_PUSH_UPDATE_CONNECT_INFO);
            // Only stores the payload; nothing changes on the connection until the next connect.
            YmtPushClientManger.getInstance().putPref(YmtPushClientManger.CONNECT_INFO_KEY, msg);
        }

        @Override
        public void ping() throws RemoteException {
            LogUtil.logDevOnly(ACTION_PUSH_KEEP_ALIVE);

            // Example: with the last accepted ping at 100000 ms, a ping at 120000 ms gives 20000
            // and is ignored. A ping at 131000 ms gives 31000, moves lastKeepAliveTime to 131000
            // and runs the reconnect check.
            if (SystemClock.elapsedRealtime() - lastKeepAliveTime > 30 * 1000) {
                lastKeepAliveTime = SystemClock.elapsedRealtime();
                YmtPushClientManger.getInstance().reconnectIfNeeded();
            }
        }

        @Override
        public void send(String msg) throws RemoteException {
            LogUtil.logDevOnly(ACTION_WRITE_PUSH);
            // Null or empty messages are ignored here, and the manager drops the others when no
            // connection exists.
            if (!TextUtils.isEmpty(msg)) {
                YmtPushClientManger.getInstance().sendMessage(msg);
            }
        }

        @Override
        public void connect() throws RemoteException {

        }

        @Override
        public void close() throws RemoteException {
            LogUtil.logDevOnly(ACTION_CLOSE);
            // This clears the connection reference, so the next alarm or accepted ping makes
            // reconnectIfNeeded connect again if an app uid is stored.
            YmtPushClientManger.getInstance().disconnect();
        }

        @Override
        public void openChannel(String host, int port) throws RemoteException {
            LogUtil.logDevOnly(ACTION_BIND_HOST);
            // An empty host or a negative port keeps the current pair, but connect runs anyway and
            // reuses or replaces the connection.
            if (!TextUtils.isEmpty(host) && port >= 0) {
                YmtPushService.this.bindHost(host, port);
            }
            YmtPushClientManger.getInstance().connect();
        }

        @Override
        public void setAlias(String count, String chatUnreadCount) throws RemoteException {
            YmtPushService.this.updateCounts(count, chatUnreadCount);
        }

        @Override
        public void setStatus(int status) throws RemoteException {
            YmtPushService.this.refreshNotificationState(status);
        }

        @Override
        public void setPeriod(int unReadCount) throws RemoteException {
            YmtPushService.this.updateChatUnreads(unReadCount);
        }

        @Override
        public void setEnabled(boolean enabled) throws RemoteException {
            YmtPushService.this.switchAlwaysOn(enabled);

        }
    }

}
