/*
 * Builds trace records tagged with the calling code's location and a level string, and uploads
 * them. The single-argument logX methods and the logXPair methods print the caller location
 * through LogUtil.logDevTagH. They then wrap location, level and message (or key and value) in a
 * TraceEntity and pass it to sendTrace, which serializes it with Gson, queues it on UpLogManager
 * and writes it to xlog. Debug-level records are produced only when BaseYMTApp reports debug mode,
 * while info, warning and error records are produced every time. The short-named methods at the
 * end forward to the pair variants.
 */
package com.cyrotec.app.util;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.entity.TraceEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONObject;

@NBSInstrumented
public class Trace {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Level labels stored in each TraceEntity; they are mutable statics, so reassigning one
     * changes the label of every later record at that level.
     */
    public static String levelDebug = "debug";
    public static String levelInfo = "info";
    public static String levelWarning = "warning";
    public static String levelError = "error";
    /**
     * Both fields are read once at class load, so BaseYMTApp.getInstance() must already return the app
     * before Trace is first touched.
     */
    public static DeviceEntity deviceEntity = new DeviceEntity();
    public static String appCode = String.valueOf(BaseYMTApp.getInstance() == null ? 0 : BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode());

    public static void logDebug(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 3201, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // getCallerLocation is evaluated twice, once for the console line and once for the entity;
        // both calls come from this same method, so they yield the same location.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            LogUtil.logDevTagH(getCallerLocation());
            sendTrace(new TraceEntity(getCallerLocation(), levelDebug, str));
        }
    }

    public static void logInfo(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 3202, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logDevTagH(getCallerLocation());
        sendTrace(new TraceEntity(getCallerLocation(), levelInfo, str));
    }

    public static void logWarning(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 3203, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logDevTagH(getCallerLocation());
        sendTrace(new TraceEntity(getCallerLocation(), levelWarning, str));
    }

    public static void logError(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 3204, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logDevTagH(getCallerLocation());
        sendTrace(new TraceEntity(getCallerLocation(), levelError, str));
    }


    public static void logDebugPair(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, 3205, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (BaseYMTApp.getInstance().isDebugMode()) {
            LogUtil.logDevTagH(getCallerLocation());
            sendTrace(new TraceEntity(getCallerLocation(), levelDebug, key, value));
        }
    }

    public static void logInfoPair(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, 3206, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logDevTagH(getCallerLocation());
        sendTrace(new TraceEntity(getCallerLocation(), levelInfo, key, value));
    }

    public static void logWarningPair(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, 3207, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logDevTagH(getCallerLocation());
        sendTrace(new TraceEntity(getCallerLocation(), levelWarning, key, value));
    }

    public static void logErrorPair(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, 3208, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logDevTagH(getCallerLocation());
        sendTrace(new TraceEntity(getCallerLocation(), levelError, key, value));
    }


    /**
     * Any Throwable raised while serializing or queuing is caught, written with LocalLog and
     * reported as a crash through UploadExceptionUtils, so a failed trace never reaches the
     * caller. The entry is queued before it is echoed to xlog, so a failure in toJSONObject or
     * Log.i still leaves it queued.
     */
    public static void sendTrace(TraceEntity traceEntity) {
        if (PatchProxy.proxy(new Object[]{traceEntity}, null, patchRedirect, true, 3209, new Class[]{TraceEntity.class}, void.class).isSupported) {
            return;
        }
        try {
            LogEntity entity = new LogEntity("trace", NBSGsonInstrumentation.toJson(new Gson(), traceEntity));
            UpLogManager.getInstance().pushLog(entity);

            JSONObject json = entity.toJSONObject();
            Log.i("trace", NBSJSONObjectInstrumentation.toString(json));
        } catch (Throwable t) {
            LocalLog.log(t);
            UploadExceptionUtils.getInstance().reportException(t);
        }
    }

    private static String getCallerLocation() {
        // When the patch hook handles the call, its string replaces the stack walk.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3210, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The frame reported is the first one after the run of Trace frames, so it does not
        // depend on how many wrappers sit between the caller and here. If none is found the
        // outermost frame is used.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StackTraceElement element = trace[trace.length-1];
        // inTrace stays false through the leading frames of Thread.getStackTrace itself, so those
        // frames are skipped rather than reported as the caller.
        boolean inTrace = false;
        for (StackTraceElement frame : trace) {
            if (Trace.class.getName().equals(frame.getClassName())) {
                inTrace = true;
            } else if (inTrace) {
                element = frame;
                break;
            }
        }
        return element.getClassName() + "." + element.getMethodName() + "." + element.getLineNumber();
    }

    // The same levels under the short names the callers use.

    public static void d(String key, String value) {
        logDebugPair(key, value);
    }

    public static void e(String key, String value) {
        logErrorPair(key, value);
    }

    public static void d(String key, String value, String path) {
        logDebugPair(key, value);
    }

    public static void e(String key, String value, String path) {
        logErrorPair(key, value);
    }

    public static void logError(String key, String value) {
        logErrorPair(key, value);
    }

    public static void logWarning(String key, String value) {
        logWarningPair(key, value);
    }
}
