package com.cyrotec.app.dynamicload.utils;

import android.util.Log;

/**
 * Log lines of the DL plugin classes, under one tag.
 */
public class LOG {
    private static final String TAG = "DLPlugin";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
