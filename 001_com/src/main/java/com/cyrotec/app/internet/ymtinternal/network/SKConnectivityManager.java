/*
 * Wraps an Android ConnectivityManager to report whether the active network is connected. It
 * answers false when no manager was given or there is no active network.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SKConnectivityManager {


    private ConnectivityManager connectivityManager;

    public SKConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean isNetworkConnected() {
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


}
