// Stand-in for Aliyun SLS (log service) (not served by any registry): no SLS endpoint is reachable, so posts fail with LogException; records are kept in memory.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static void logInfo(Object message) {
        if (enabled) {
            android.util.Log.i("SLSLog", String.valueOf(message));
        }
    }
}
