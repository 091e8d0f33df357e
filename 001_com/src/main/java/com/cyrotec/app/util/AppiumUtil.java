/*
 * Writes an info log line tagged with "appium_log_" plus the given tag, and only while the app is
 * in debug mode.
 */
package com.cyrotec.app.util;

import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;

public class AppiumUtil{
    private static final String LOG_PREFIX = "appium_log_";

    public static void logAppium(String tag, String text) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.i(LOG_PREFIX + tag, text);
    }


}
