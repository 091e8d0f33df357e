package com.lorritor.util;

import android.util.Log;

/**
 * Log of the identity SDK; debug lines only while debug is on.
 */
public class ULog {
    private static final String TAG = "lorritor";
    public static boolean debug = false;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
