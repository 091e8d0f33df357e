/*
 * Watches Android connectivity broadcasts and turns them into two kinds of callbacks: one for
 * connected/disconnected transitions and one for which of Wi-Fi or mobile is connected. Static
 * helpers give one-off checks of the same states without registering anything. A caller sets the
 * listeners, then calls register to attach the receiver to the application context, and later
 * calls unregister on the same watchdog to detach it. On each broadcast the receiver reads the
 * current network states. It keeps one flag, wasDisconnected, so that a later connection can
 * report that it followed a loss.
 */
package com.cyrotec.app.mass.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 网络监听
 */
public class NetWatchdog {
    /**
     * Application context taken in the constructor; registerReceiver and unregisterReceiver both
     * go through it, so the two calls use the same context.
     */
    private Context context;

    private IntentFilter intentFilter = new IntentFilter();
    private NetChangeListener changeListener;   // wifi和4G切换
    private NetConnectedListener connectedListener; // 有无网切换
    /**
     * Set when a broadcast finds no active network, and cleared after onNetConnected has reported
     * it; it only changes while a connected listener is set.
     */
    private boolean wasDisconnected;

    private static final String TAG = "NetWatchdog";

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A type counts as up only in state CONNECTED, and a missing NetworkInfo stays UNKNOWN.
        // Both checks must pass: for example, Wi-Fi CONNECTED with no active network returns
        // false.
        context = context.getApplicationContext();
        boolean netAvailable; // 移动网络或者wifi任意网络可用，true

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();

        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        if (wifiNetworkInfo != null)
            wifiState = wifiNetworkInfo.getState();

        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (mobileNetworkInfo != null)
            mobileState = mobileNetworkInfo.getState();

        if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
            netAvailable = false; // 既不是WiFi，也不是移动网络,显然网络不给力
        } else {
            if (null != activeNetworkInfo && activeNetworkInfo.isConnectedOrConnecting()) { // 网络是否可用
                netAvailable = true;
            } else {
                netAvailable = false;
            }
        }

        return netAvailable;
    }

    /**
     * 判断移动网络是否可用
     */
    public static boolean isMobileNetworkConnected(Context context) {
        context = context.getApplicationContext();
        boolean netAvailable;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (mobileNetworkInfo != null)
            mobileState = mobileNetworkInfo.getState();

        // Only CONNECTED counts, so a mobile link that is still CONNECTING gives false.
        if (NetworkInfo.State.CONNECTED == mobileState) {
            netAvailable = true;
        } else {
            netAvailable = false;
        }

        return netAvailable;
    }

    // 设置网络状态change监听
    public void setNetChangeListener(NetChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setNetConnectedListener(NetConnectedListener connectedListener) {
        this.connectedListener = connectedListener;
    }


    public void register() {
        // Registration errors are logged and swallowed, so callers get no signal that register
        // failed.
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/live/utils/NetWatchdog");
        }
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that is caught here, so a second unregister only logs.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/live/utils/NetWatchdog");
        }
    }

    /**
     * 网络状态变化，wifi <-> 4g
     */
    public interface NetChangeListener {
        void onWifiOnly();

        void onMobileOnly();

        void onNoNetwork();
    }

    public interface NetConnectedListener {
        void onNetConnected(boolean reconnected);

        void onNetDisconnected();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the broadcast's context to reach the system service, not the stored one.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();

            NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
            if (wifiNetworkInfo != null)
                wifiState = wifiNetworkInfo.getState();

            NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
            if (mobileNetworkInfo != null)
                mobileState = mobileNetworkInfo.getState();

            // 有无网切换
            if (null != activeNetworkInfo && activeNetworkInfo.isConnectedOrConnecting()) {
                if (connectedListener != null) {
                    connectedListener.onNetConnected(wasDisconnected);
                    wasDisconnected = false;
                }
            } else if (null == activeNetworkInfo) {
                if (connectedListener != null) {
                    wasDisconnected = true;
                    connectedListener.onNetDisconnected();
                }
            }

            // wifi和4g切换   wifi —> Gprs
            if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                Log.d(TAG, "onWifiTo4G()");
                if (changeListener != null) {
                    changeListener.onMobileOnly();
                }
            } else if (NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                if (changeListener != null) {
                    changeListener.onWifiOnly();
                }
            } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                if (changeListener != null) {
                    changeListener.onNoNetwork();
                }
            }
        }
    };
}
