/*
 * Singleton that, once registered, listens for connectivity changes and asks the push client to
 * reconnect whenever a network becomes available; a lost network is only logged. register and
 * unregister hand the same callback object to the system ConnectivityManager, so calls must be
 * paired, and unregister throws IllegalArgumentException for a callback that is not registered.
 */
package com.cyrotec.app.push.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.ymtpush.YmtPushClientManger;

/**
 * 长连接相关扩展管理类
 *
 */
public class YmtConnectManager {

    private final static YmtConnectManager instance = new YmtConnectManager();

    public static YmtConnectManager getInstance() {
        return instance;
    }

    private YmtConnectManager() {

    }

    public void register(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        /**
         * 针对监控网络状态的变化
         */
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The builder gets no capabilities or transports added, so the platform's default request
        // is used.
        connectivityManager.registerNetworkCallback(builder.build(), networkCallback);

    }


    public void unregister(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        /**
         * 针对监控网络状态的变化
         */
        connectivityManager.unregisterNetworkCallback(networkCallback);

    }


    /**
     * One object is shared by register and unregister, and the platform matches the unregister
     * call to its registration by this object.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Log.infoTagged("push", "network onAvailable", "com/cyrotec/app/push/manager/YmtConnectManager$1");
            // Can fire once per matching network, so reconnectIfNeeded may run several times in a
            // row.
            YmtPushClientManger.getInstance().reconnectIfNeeded();

        }

        @Override
        public void onLost(Network network) {
            Log.infoTagged("push", "network onLost", "com/cyrotec/app/push/manager/YmtConnectManager$1");
            super.onLost(network);
        }
    };
}
