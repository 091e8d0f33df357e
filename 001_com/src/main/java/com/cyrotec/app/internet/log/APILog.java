/*
 * Static logging facade for the network layer. Most methods forward to the APILoger held by
 * APIManager and do nothing when no loger is set, while logDebug, logDebugPair and logDevTrace
 * write to Android Log directly. Several facade names map to loger methods with different names,
 * so the log level actually used is set by the loger call, not by the facade name.
 */
package com.cyrotec.app.internet.log;

import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.entity.NetLogEntity;

/**
 * 日志工具类<br>
 *
 */
public class APILog {

    /**
     * 输出网络情况日志
     */
    public static void logNetInfo(String tag, String msg) {
        // The loger is looked up on every call, so one that is installed later takes effect at
        // once.
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logNetInfoMsg(tag, msg);
        }
    }

    /**
     * 输出错误信息日志
     */
    @Deprecated
    public static void logLegacyError(String tag, String msg) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logError(tag, msg);
        }
    }

    /**
     * Prints only in debug mode, and always under the tag net_debug.
     */
    public static void logDebug(String msg) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.v("net_debug", msg);
    }

    public static void logDebugPair(String key, String value) {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        Log.v("net_debug", key + "->" + value);
    }

    /**
     * Treats params as key/value pairs: even positions are keys and odd positions are values,
     * giving lines such as "a -> 1" followed by a newline. A trailing key with no value is
     * appended bare. Unlike the other methods, this one logs whether or not debug mode is on.
     */
    public static void logDevTrace(Object... params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            if (i % 2 == 0) {
                sb.append(params[i]);
            } else {
                sb.append(" -> ");
                sb.append(params[i]);
                sb.append("\n");
            }
        }

        Log.i("devliu", sb.toString());
    }

    /**
     * 输出错误日志
     */
    public static void logNetError(String key, String value) {
        // Forwards to logNetErrorToLoger, which reaches the loger's logErrorAlt.
        logNetErrorToLoger(key, value);
    }


    public static void logNetErrorToLoger(String key, String value) {

        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logErrorAlt(key, value);
        }
    }

    /**
     * 输出日志
     */
    public static void logNetDebug(String key, String value) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logInfo(key, value);
        }
    }

    public static void logNetErrorEntry(String tag, String message) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logWarn(tag, message);
        }
    }

    /**
     * Null messages are dropped here; all others go to logNetDebug under the tag ymtNet.
     */
    public static void logYmtNet(String message) {
        if (message == null) {
            return;
        }
        logNetDebug("ymtNet", message);
    }

    @Deprecated
    public static void logErrorWithCode(String throwableString, int errorCode,
                                        String message) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logErrorWithCode(throwableString, errorCode, message);
        }
    }

    public static void logEntity(NetLogEntity entity) {
    }

    /**
     * 输出日志
     */
    public static void logNetDebugEntry(String tag, String message) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logDebugMsg(tag, message);
        }
    }

    /**
     * Despite the Warn name, this calls the loger's logErrorMsg and so logs at error level.
     */
    public static void logNetWarn(String tag, String message) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logErrorMsg(tag, message);
        }
    }

    /**
     * 输出日志
     */
    public static void logNetInfoEntry(String tag, String message) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logInfoMsg(tag, message);
        }
    }

    /**
     * 输出日志
     */
    public static void logNetWarnEntry(String tag, String message) {
        if (null != APIManager.getInstance().getApiLoger()) {
            APIManager.getInstance().getApiLoger().logWarnMsg(tag, message);
        }
    }
}
