package com.cyrotec.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Kind of the current network connection as a number: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G,
 * 6 another kind of connection.
 */
public class NetUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_OTHER = 6;

    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NETWORK_NONE;
        }
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_OTHER;
        }
    }

    // The same answer under the names the callers use.

    public static int getNetType(Context context) {
        return getNetworkType(context);
    }

    public static int getNetType() {
        return getNetworkType(BaseYMTApp.getAppContext());
    }

    public static int getNetWorkType(Context context) {
        return getNetworkType(context);
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static int getNetState(Context context) {
        return getNetworkType(context);
    }

    public static int getNetStatus(Context context) {
        return getNetworkType(context);
    }

    public static int getConnectionType(Context context) {
        return getNetworkType(context);
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType(BaseYMTApp.getAppContext()) != NETWORK_NONE;
    }

    public static boolean isWifi() {
        return getNetworkType(BaseYMTApp.getAppContext()) == NETWORK_WIFI;
    }

    /**
     * Wifi, 4G or 5G.
     */
    public static boolean isFastNetwork(Context context) {
        int type = getNetworkType(context);
        return type == NETWORK_WIFI || type == NETWORK_4G || type == NETWORK_5G;
    }
}
