package com.dorritro.android.app.log;

import android.util.Log;

/**
 * Log of the loan pages.
 */
public class DevLog {
    private static final String TAG = "DevLog";

    public static void a(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
