// Stand-in for the Oppo (HeyTap / ColorOS) push SDK (not served by any registry): push is reported as unsupported; the message services get the message in the intent they are started with.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** Response code given when the push service is not there. */
    public static final int CODE_NOT_SUPPORT = -1;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORT, null);
        }
    }

    public static String getRegisterID() {
        return null;
    }

    public static void requestNotificationPermission() {
    }
}
