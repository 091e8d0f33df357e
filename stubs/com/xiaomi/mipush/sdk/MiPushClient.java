// Stand-in for the Xiaomi (MiPush) push SDK (not served by any registry): registration yields no id; a broadcast intent (see PushMessageReceiver) delivers messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private static String alias;
    private static int[] acceptTime;

    /**
     * No MiPush service is reachable, so no registration id is ever assigned.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + " (no MiPush service)");
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
    }

    public static void unsetAlias(Context context, String alias, String category) {
        if (alias != null && alias.equals(MiPushClient.alias)) {
            MiPushClient.alias = null;
        }
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        acceptTime = new int[]{startHour, startMin, endHour, endMin};
    }

    public static void unregisterPush(Context context) {
        alias = null;
    }
}
