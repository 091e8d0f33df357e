/*
 * Runs the push connection as a long-lived foreground service and exposes it to
 * YmtPushClientLocalManager through an AIDL binder. On creation it hands itself to
 * YmtPushClientManger as context, connects, schedules a repeating wake-up alarm and registers for
 * screen and power broadcasts. On destruction it unregisters the receiver and leaves the
 * foreground. The binder methods store connect info, forward sends and close, and pass keep-alive
 * requests on at most once every 30 seconds. YmtPushClientManger checks the stored connect info
 * for a user id before it will connect.
 */
package com.cyrotec.app.mass.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.cyrotec.app.mass.IPushAidlInterface;
import com.cyrotec.app.mass.receiver.ScreenReceiver;
import com.cyrotec.app.mass.service.ForegroundService;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.util.List;

/**
 * 通信服务
 */
public class YmtPushService extends ForegroundService {
    public static final String ACTION_CLOSE = "com.cyrotec.app.mass.ACTION_CLOSE";
    public static final String ACTION_WRITE_PUSH = "com.cyrotec.app.mass.ACTION_WRITE_PUSH";
    public static final String ACTION_PUSH_KEEP_ALIVE = "com.cyrotec.app.mass.ACTION_PUSH_KEEP_ALIVE";
    public static final String ACTION_PUSH_CONNECTION_CHECK = "com.cyrotec.app.mass.ACTION_PUSH_CONNECTION_CHECK";
    public static final String ACTION_PUSH_UPDATE_CONNECT_INFO = "com.cyrotec.app.mass.ACTION_PUSH_UPDATE_CONNECT_INFO";
    public static final String ACTION_BIND_HOST = "com.cyrotec.app.mass.ACTION_BIND_HOST";
    public static final String ACTION_ALARM_WAKE = "com.cyrotec.app.mass.ACTION_ALARM_WAKE";
    public static final String EXTRA_HOST = "com.cyrotec.app.mass.EXTRA_HOST";
    public static final String EXTRA_PORT = "com.cyrotec.app.mass.EXTRA_PORT";
    public static final String CONNECT_INFO_KEY = "connect_info";
    public static final String EXTRA_PUSH_WRITE = "com.cyrotec.app.mass.EXTRA_PUSH_WRITE";
    private MyBinder binder;
    /**
     * Set when the service object is built and reset each time a keep-alive is forwarded; it
     * drives the 30-second throttle in MyBinder.keepAlive.
     */
    private long startTime = SystemClock.elapsedRealtime();
    private ScreenReceiver screenReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Built in onCreate, which the framework runs before onBind, so every client receives the
        // same MyBinder.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDevTagA("YmtPushService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.logDevTagA("YmtPushService onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.logDevTagA("YmtPushService onDestroy");
        // The receiver was registered on this service in onCreate, so it is unregistered here
        // before the service goes away.
        unregisterScreenReceiver();
        stopForeground(true);
        LogUtil.logDevTagA("onDestory 拉活推送");
        super.onDestroy();
    }

    /**
     * Each method logs its action constant and delegates to the YmtPushClientManger singleton,
     * which holds the connection state.
     */
    class MyBinder extends IPushAidlInterface.Stub {

        @Override
        public void bindHost(String host, int port) throws RemoteException {
            LogUtil.logDevTagA(ACTION_BIND_HOST);
            // An empty host or a negative port leaves the current target unchanged, but connect
            // still runs. It keeps the existing connection only if that connection already points
            // at the current host and port.
            if (!TextUtils.isEmpty(host) && port >= 0) {
                updateHost(host, port);
            }
            YmtPushClientManger.getInstance().connect();
        }

        @Override
        public void send(String s) throws RemoteException {
            LogUtil.logDevTagA(ACTION_WRITE_PUSH);
            if (!TextUtils.isEmpty(s)) {
                YmtPushClientManger.getInstance().send(s);
            }
        }

        @Override
        public void keepAlive() throws RemoteException {
            LogUtil.logDevTagA(ACTION_PUSH_KEEP_ALIVE);
            // Example: the service is created at t=0. A call at t=20 s is ignored; one at t=35 s
            // is forwarded and moves startTime to 35 s, so the next call is forwarded only after
            // t=65 s.
            if(SystemClock.elapsedRealtime() - startTime > 30 * 1000){
                startTime = SystemClock.elapsedRealtime();
                YmtPushClientManger.getInstance().keepAlive();
            }
        }

        @Override
        public void connectionCheck(String connectInfo) throws RemoteException {
            LogUtil.logDevTagA(ACTION_PUSH_CONNECTION_CHECK);
            // The info is saved first, so that keepAlive, when it finds no connection, sees the
            // user id and can connect.
            YmtPushClientManger.getInstance().putConfig(YmtPushClientManger.KEY_CONNECT_INFO, connectInfo);
            YmtPushClientManger.getInstance().keepAlive();
        }

        @Override
        public void updateConnectInfo(String connectInfo) throws RemoteException {
            LogUtil.logDevTagA(ACTION_PUSH_UPDATE_CONNECT_INFO);
            // Only stores the info; it takes effect when a later connect or keepAlive reads it.
            YmtPushClientManger.getInstance().putConfig(YmtPushClientManger.KEY_CONNECT_INFO, connectInfo);
        }


        @Override
        public void connect() throws RemoteException {

        }

        @Override
        public void close() throws RemoteException {
            LogUtil.logDevTagA(ACTION_CLOSE);
            // Drops the connection. A later keepAlive or send opens a new one if a user id is
            // stored.
            YmtPushClientManger.getInstance().disconnect();
        }
    }

    private void updateHost(@NonNull String host, int port) {
        YmtPushClientManger.getInstance().setHost(host, port);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDevTagA("YmtPushService onCreate");
        LogUtil.logDevTagA("连接服务器");
        binder = new MyBinder();
        // The context must be set before connect; without it the stored connect info reads as
        // empty and connect gives up for lack of a user id.
        YmtPushClientManger.getInstance().setContext(this);
        YmtPushClientManger.getInstance().connect();
        scheduleAlarm();
        registerScreenReceiver();
    }

    private void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        LogUtil.logDevTagA("注册" + screenReceiver.toString());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            LogUtil.logDevTagA("反注册" + screenReceiver.toString());
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Alarm wake-ups arrive here carrying ACTION_ALARM_WAKE. The action is not read; the call
        // only logs and defers to ForegroundService.
        LogUtil.logDevTagA("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleAlarm() {
        PendingIntent pendingIntent = null;
        Intent i = new Intent(this, YmtPushService.class);
        i.setAction(ACTION_ALARM_WAKE);
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls return one matching
            // PendingIntent, so each onCreate replaces the alarm rather than adding a second one.
            pendingIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        } catch (Exception e) {
            LocalLog.log(e);
            LogUtil.logDevTagA("failed to start " + e.toString());
        }
        // Schedule a repeating alarm that periodically wakes this service to keep the connection alive.
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        LogUtil.logDevTagA("注册闹钟以定时唤醒推送服务");
        try {
            // The trigger time for ELAPSED_REALTIME_WAKEUP is an absolute elapsed-realtime value,
            // here 285000 ms (4 min 45 s) after boot. Once that point has passed, the first alarm
            // is due at once and then repeats roughly every 4 min 45 s. Because the alarm is
            // inexact, the system may shift it; the wakeup type fires it even while the device
            // sleeps.
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    285000L, 285000L, pendingIntent);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Scans the running services reported by ActivityManager for one whose class name equals
     * className; an empty list returns false straight away.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will report.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
