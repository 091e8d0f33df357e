package com.alibaba.security.rp.report;

import android.util.Log;

import java.util.Map;

/**
 * Records the verification page's tracking events and errors, tagged with its verify token.
 */
public class ErrorReporter {
    private static final String TAG = "RPReporter";
    private static String verifyToken;

    public static void setVerifyToken(String token) {
        verifyToken = token;
    }

    public static void report(String pageName, String eventId, Map<String, String> params) {
        Log.i(TAG, "[" + verifyToken + "] " + pageName + " " + eventId + " " + params);
    }

    public static void report(String type, String tag, String message, String detail, String code, Map<String, String> params) {
        Log.e(TAG, "[" + verifyToken + "] " + type + "/" + tag + ": " + message + " (" + detail + ") " + code + (params == null ? "" : " " + params));
    }
}
