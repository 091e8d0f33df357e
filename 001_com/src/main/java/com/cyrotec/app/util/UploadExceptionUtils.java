/*
 * Turns a Throwable into a CrashEntity, queues it for upload and saves it to a local file.
 * reportThrowable flattens the message and the stack traces of the cause chain into strings
 * through describeThrowable and formatStackTrace. saveCrashLog adds the current page, plugin and
 * device details and serializes the entity with Gson. It then pushes the result to UpLogManager,
 * as a crash log when the type is crashLogType and as an exception log otherwise. reportException
 * and uploadCrashLog both report with crashLogType.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;
import com.cyrotec.app.apm.ymtinternal.CrashEntity;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.manager.FilePersistenceManager;

/**
 * 上传exception工具类
 */
@NBSInstrumented
public class UploadExceptionUtils
{
    public  static final int  crashLogType = 2;
    private static final int  defaultLogType = 1;
    /**
     * volatile, together with the second null check inside the synchronized block of getInstance,
     * makes other threads see the single instance only after it is fully built.
     */
    private static volatile UploadExceptionUtils instance = null;
    public static ChangeQuickRedirect patchRedirect;

    public static UploadExceptionUtils getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3217, new Class[0], UploadExceptionUtils.class);
        if (result.isSupported) {
            return (UploadExceptionUtils) result.result;
        }
        if (instance == null) {
            synchronized (UploadExceptionUtils.class) {
                if (instance == null) {
                    instance = new UploadExceptionUtils();
                }
            }
        }
        return instance;
    }

    public void reportThrowable(Throwable t, int type) {
        if (!PatchProxy.proxy(new Object[]{t, new Integer(type)}, this, patchRedirect, false, 3218, new Class[]{Throwable.class, int.class}, void.class).isSupported) {
            // A null Throwable is still recorded, with a fixed message and an empty cause.
            if (t == null) {
                saveCrashLog("throwable is null", "", type);
                return;
            }
            // msg is the Throwable's toString, while cause carries the frames of the whole cause
            // chain.
            String msg = t.toString();
            String cause = "";
            if (t != null) {
                cause = describeThrowable(t, "");
            } else {
                msg += " ; throwable.getCause() is null";
                cause = describeThrowable(t, "");
                if (TextUtils.isEmpty(cause)) {
                    if (t.fillInStackTrace() != null) {
                        msg += " ; throwable.getStackTrace() is null";
                        cause = describeThrowable(t.fillInStackTrace(), "");
                    } else {
                        msg += " ; throwable.fillInStackTrace() is null";
                    }
                }
            }
            saveCrashLog(msg, cause, type);
        }
    }

    private String describeThrowable(Throwable t, String chain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t, chain}, this, patchRedirect, false, 3219, new Class[]{Throwable.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // chain is the text built so far. Each level appends its own frames and, when there is a
        // cause, recurses with a causeby: marker. Example: A with frames f1 and f2, caused by B
        // with frame g1, gives f1＄f2＄＄causeby:g1＄, each frame written as class.method(file:line).
        String re = chain;
        StackTraceElement[] ste = t.getStackTrace();
        re += formatStackTrace(ste);
        if (t.getCause() != null) {
            re += "＄";
            re = describeThrowable(t.getCause(), re + "causeby:");
        }
        return re;
    }
    /**
     * 以崩溃日志类型记录异常
     */
    public void reportException(Throwable t) {
        if (PatchProxy.proxy(new Object[]{t}, this, patchRedirect, false, 3220, new Class[]{Throwable.class}, void.class).isSupported) {
            return;
        }

        reportThrowable(t, crashLogType);
    }

    private String formatStackTrace(StackTraceElement[] stes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stes}, this, patchRedirect, false, 3221, new Class[]{StackTraceElement[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String re = "";
        // A null array yields an empty string, and every frame, the last one included, ends with
        // the ＄ separator.
        if(stes != null) {
            for(int i = 0; i < stes.length; i++) {
                re += (stes[i].getClassName() + "." + stes[i].getMethodName() + "(" + stes[i].getFileName() + ":" + stes[i].getLineNumber() + ")＄");
            }
        }
        return re;
    }

    private void saveCrashLog(String msg, String cause, int type)
    {
        if (PatchProxy.proxy(new Object[]{msg, cause, new Integer(type)}, this, patchRedirect, false, 3222, new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }

        // Null inputs become empty strings so the Gson output keeps both fields, since Gson leaves
        // null fields out by default.
        if (msg == null || msg.length() == 0) {
            msg = "";
        }
        if (cause == null || cause.length() == 0) {
            cause = "";
        }

        CrashEntity crashEntity = new CrashEntity();

        crashEntity.crash_cause = cause;

        crashEntity.crash_msg = msg;

        PageEventActivity curActivity = PageEventActivity.currentPage();

        // Without a current page, the app package name is used. Otherwise it is the activity's
        // package with every ".activity" removed, so an activity in com.x.y.activity reports
        // com.x.y.
        String currentPlugin = (curActivity == null) ?
                BaseYMTApp.getInstance().getPackageName() : curActivity.getClass().getPackage().getName().replace(".activity", "");
        crashEntity.current_plugin = currentPlugin;
        crashEntity.plugin_info = com.cyrotec.app.dynamicload.PluginManager.getInstance().getPluginSetInfo().versionName;

        crashEntity.devEntity = new DeviceEntity();

        crashEntity.current_page = (curActivity == null) ? "" : curActivity.getPageName();

        crashEntity.c_page = (curActivity == null) ? "" : curActivity.getPageId();

        String exceptionData = NBSGsonInstrumentation.toJson(new Gson(), crashEntity);

        // Only crashLogType selects createCrashLog; any other value goes out as an exception log,
        // and the local file write below happens in both cases.
        if (type == crashLogType) {
            UpLogManager.getInstance().pushLog(YMTLogFactory.createCrashLog(exceptionData));
        } else {
            UpLogManager.getInstance().pushLog(YMTLogFactory.createExceptionLog(exceptionData));
        }

        // 将错误日志写入本地文件中
        FilePersistenceManager.writeCrashLog(exceptionData);
    }

    public void uploadCrashLog(Throwable t) {
        reportException(t);
    }
}
