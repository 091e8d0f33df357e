/*
 * Default loger that writes each message to Android Log at the level its method name suggests, and
 * only when the app reports debug mode; outside debug mode each method returns without logging.
 * Most methods use the given tag, but logNetInfoMsg ignores its tag and logs under log_net.
 */
package com.cyrotec.app.internet.log;

import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * 日志记录工具类
 */
public class APILoger {

    public void logNetInfoMsg(String tag, String msg) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.i("log_net", msg);
    }

    public void logError(String string, String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.e(string, message);
    }

    /**
     * Gives the same output as logError; the facade's logNetError path ends here.
     */
    public void logErrorAlt(String string, String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.e(string, message);
    }

    public void logInfo(String key, String value) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.i(key, value);
    }

    public void logWarn(String key, String value) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.w(key, value);
    }

    /**
     * Behaves the same as logInfo.
     */
    public void logInfoAlt(String key, String value) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.i(key, value);
    }

    /**
     * errorCode is accepted but not written; the first argument becomes the log tag.
     */
    public void logErrorWithCode(String throwableString, int errorCode,
                                        String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.e(throwableString, message);
    }

    public void logDebugMsg(String tag, String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.d(tag, message);
    }

    public void logErrorMsg(String tag, String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.e(tag, message);
    }

    public void logInfoMsg(String tag, String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.i(tag, message);
    }

    public void logWarnMsg(String tag, String message) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.w(tag, message);
    }
}
