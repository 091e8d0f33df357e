package com.cyrotec.app.fetchers.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Wraps a possibly null ConnectivityManager and answers whether the active network is connected.
 */
public class SKConnectivityManager {
    public static ChangeQuickRedirect quickRedirect;
    private ConnectivityManager connectivityManager;

    public SKConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Returns false when no manager was given or there is no active network; otherwise
     * NetworkInfo.isConnected decides.
     */
    public boolean isNetworkConnected() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 888, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else {
            return false;
        }
    }
}
