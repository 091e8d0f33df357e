/*
 * Implements the logging hooks of the network API module by sending each kind of message to one or
 * more app sinks. logError, logWarn, logInfo and logDebugMsg go only to Trace. The *Msg variants
 * go to the code Log, and their warn and error forms also go to logcat. logNetInfoMsg goes to the
 * network event logger. The two server-error paths first push an upload entry through
 * UpLogManager, then build a structured "server_error" record with CodeLogBuilder through a
 * private helper. Throwables from that helper are caught and sent to LocalLog. Every method first
 * lets the Robust patch proxy take the call.
 */
package com.cyrotec.app.mass.ymtinternal.interfaces;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.ymtinternal.YMTNetLogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 实现api模块需要的log相关的内容
 */
public class YMTAPILogger extends APILoger {
    // 热修复补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Goes only to Trace at error level; unlike logErrorAlt, nothing is pushed for upload.
     */
    @Override
    public void logError(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1795,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Trace.error(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
    }

    @Override
    public void logWarn(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1796,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Trace.warn(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
    }

    @Override
    public void logInfo(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1797,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Trace.info(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
    }

    @Override
    public void logDebugMsg(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1798,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Trace.debug(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
    }

    @Override
    public void logErrorAlt(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1799,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // pushLog sits outside the try, so an exception from it reaches the caller and the code
        // record is not built. The entry type here is "data_error", although the record built
        // below uses category "server_error".
        UpLogManager.getInstance().pushLog(new LogEntity("data_error", message));
        try {
            logServerError(tag, message);
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
        }

    }

    /**
     * Builds an ERROR record in category "server_error" with the tag and no code. The message is
     * stored in a JSON extra under the key "defalut", which anything reading these records must
     * match exactly.
     */
    private void logServerError(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1800,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("defalut", message);
        new CodeLogBuilder(LogLevel.ERROR)
                .category("server_error")
                .tag(tag)
                .extra(extra)
                .commit("com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
    }

    /**
     * Builds the same record as logServerError, but at WARN level and with the code turned into a
     * string: code 502 is stored as "502".
     */
    private void logServerErrorWithCode(int code, String tag, String message) {
        // The int is boxed for the proxy's Object array, while the Class array keeps int.class so
        // that the patched signature matches this method.
        if (PatchProxy.proxy(new Object[]{new Integer(code), tag, message}, this, changeQuickRedirect, false, 1801,
                new Class[]{int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("defalut", message);
        new CodeLogBuilder(LogLevel.WARN)
                .category("server_error")
                .code(code + "")
                .tag(tag)
                .extra(extra)
                .commit("com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
    }

    @Override
    public void logErrorWithCode(String tag, int code, String message) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(code), message}, this, changeQuickRedirect, false, 1802,
                new Class[]{String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Error-with-code goes to three sinks: an upload entry of type "server_error",
        // LogUtil.error, then the structured WARN record.
        UpLogManager.getInstance().pushLog(new LogEntity("server_error", message));
        LogUtil.error("server_error", message);
        try {
            // The helper takes the code first, unlike this method's (tag, code, message) order.
            logServerErrorWithCode(code, tag, message);
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
        }
    }

    @Override
    public void logNetInfoMsg(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1803,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        YMTNetLogUtil.getInstance().logNetEvent(tag, message);
    }

    @Override
    public void logInfoMsg(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1804,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Info messages go only to the code log and do not appear in logcat.
        Log.info(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");

    }

    @Override
    public void logWarnMsg(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1805,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Log.warn(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
        // The message is also written to logcat so that it shows in the device log, next to the
        // code-log copy.
        android.util.Log.w(tag, message);
    }

    @Override
    public void logErrorMsg(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 1806,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Log.error(tag, message, "com/ymt360/app/mass/ymtinternal/interfaces/YMTAPILogger");
        android.util.Log.e(tag, message);
    }
}
