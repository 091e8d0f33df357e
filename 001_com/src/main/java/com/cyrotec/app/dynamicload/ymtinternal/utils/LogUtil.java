/*
 * Writes plugin log messages to Android's Log at info, error, warning or debug level, but only
 * when the app reports debug mode. Each single-argument method supplies the fixed tag plugin and
 * forwards to its tagged counterpart, which does the filtering. Every method first lets a Robust
 * hot patch replace it via PatchProxy.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

public class LogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "plugin";
    /**
     * Read once when the class loads, so BaseYMTApp.getApp() must already return the app by the
     * first log call. A later change of debug state is not seen.
     */
    static final boolean debugEnabled = BaseYMTApp.getApp().isDebug();

    public static void logInfo(String info) {
        // When a hot patch handles the call, isSupported is true and the local body is skipped.
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 345, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Untagged calls all share the tag plugin, so their output can be filtered together in
        // logcat.
        logInfoTagged(TAG, info);
    }

    public static void logInfoTagged(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 346, new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // Null or empty messages are dropped here, so callers need no check of their own.
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.i(tag, message);
        }
    }

    public static void logError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, null, changeQuickRedirect, true, 347, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        logErrorTagged(TAG, error);
    }

    public static void logErrorTagged(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 348, new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.e(tag, message);
        }
    }

    public static void logWarn(String warn) {
        if (PatchProxy.proxy(new Object[]{warn}, null, changeQuickRedirect, true, 349, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        logWarnTagged(TAG, warn);
    }

    public static void logWarnTagged(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 350, new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.w(tag, message);
        }
    }

    public static void logDebug(String debug) {
        if (PatchProxy.proxy(new Object[]{debug}, null, changeQuickRedirect, true, 351, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        logDebugTagged(TAG, debug);
    }

    /**
     * Private, so outside code reaches debug output only through logDebug under the plugin tag.
     */
    private static void logDebugTagged(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 352, new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }
}
