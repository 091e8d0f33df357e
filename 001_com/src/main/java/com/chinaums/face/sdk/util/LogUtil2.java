package com.chinaums.face.sdk.util;

import android.util.Log;

public class LogUtil2 {
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
