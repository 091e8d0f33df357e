// Stand-in for the Weex SDK (com.taobao.weex): the engine's logging, to android.util.Log.
package com.taobao.weex.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WXLogUtils {
    private static final String TAG = "weex";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String prefix, Throwable e) {
        Log.e(TAG, prefix + getStackTrace(e));
    }

    public static void eTag(String tag, Throwable e) {
        Log.e(tag, getStackTrace(e));
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
