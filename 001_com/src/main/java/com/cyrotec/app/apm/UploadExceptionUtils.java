/*
 * Turns a Throwable into a JSON crash record, then hands it both to the upload log queue and to
 * local crash-log storage. reportException or reportThrowable flattens the throwable and its chain
 * of causes into one string through buildThrowableTrace and formatStackTrace. saveCrashReport then
 * fills a CrashEntity with that text, the current page from the foreground activity, plugin set
 * info and cached device info. The type argument picks the log tag: 2 gives an appException log,
 * and any other value gives an appcrash log. Each method first calls PatchProxy and, when that
 * result is supported, returns the patched result instead of running its own body.
 */
package com.cyrotec.app.apm;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.apm.ymtinternal.CrashEntity;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.persistence.FilePersistenceManager;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

/**
 * 上报异常crash报错工具类
 * type 类型为：2为 exception 类型
 */
public class UploadExceptionUtils {
    /**
     * Hot-patch hook handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile UploadExceptionUtils instance;

    /**
     * Report type that selects the appException log tag in saveCrashReport.
     */
    public static final int TYPE_EXCEPTION = 2;


    /**
     * Any type other than TYPE_EXCEPTION, this one included, is logged as appcrash.
     */
    private static final int TYPE_CRASH = 1;

    public static UploadExceptionUtils getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5, new Class[0], UploadExceptionUtils.class);
        if (patchProxyResult.isSupported) {
            return (UploadExceptionUtils) patchProxyResult.result;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (null == instance) {
            synchronized (UploadExceptionUtils.class) {
                if (null == instance) {
                    instance = new UploadExceptionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 上报异常
     */
    public void reportThrowable(Throwable throwable, int type) {
        if (PatchProxy.proxy(new Object[]{throwable, new Integer(type)}, this, changeQuickRedirect, false, 6, new Class[]{Throwable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null throwable is still recorded, with the message "throwable is null" and an empty
        // cause.
        if(throwable == null){
            saveCrashReport("throwable is null" , "" , type);
            return;
        }
        // toString gives the class name plus the message, for example
        // "java.lang.IllegalStateException: bad state". The frames of the whole cause chain go
        // into crashCause.
        String crashMsg = throwable.toString();
        String crashCause = "";
        if (throwable != null) {
            crashCause = buildThrowableTrace(throwable, "");
        } else {
            crashMsg += " ; throwable.getCause() is null";
            crashCause = buildThrowableTrace(throwable, "");
            //todo 暂时查看这里面是什么样子
            if (TextUtils.isEmpty(crashCause)) {
                if (null != throwable.fillInStackTrace()) {
                    crashMsg += " ; throwable.getStackTrace() is null";
                    crashCause = buildThrowableTrace(throwable.fillInStackTrace(), "");
                } else {
                    crashMsg += " ; throwable.fillInStackTrace() is null";
                }
            }
        }
        saveCrashReport(crashMsg, crashCause, type);
    }

    /**
     * 将throwable的栈信息全部拼接起来
     */
    private String buildThrowableTrace(Throwable throwable, String crashCause) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable, crashCause}, this, changeQuickRedirect, false, 7, new Class[]{Throwable.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Appends this throwable's frames to the text built so far, then recurses into the cause
        // after a "＄causeby:" marker. So an exception A caused by B yields A's frames,
        // "＄causeby:", then B's frames. The recursion stops at the first null cause.
        crashCause = crashCause + formatStackTrace(throwable.getStackTrace());
        if (throwable.getCause() != null) {
            crashCause = buildThrowableTrace(throwable.getCause(), crashCause + "＄causeby:");
        }
        return crashCause;
    }

    /**
     * 上报异常
     */
    public void reportException(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Always reports with TYPE_EXCEPTION, so the record goes out as an appException log.
        reportThrowable(throwable, TYPE_EXCEPTION);
    }


    /**
     * 将堆栈信息转换为字符串
     */
    private String formatStackTrace(StackTraceElement[] trace) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{trace}, this, changeQuickRedirect, false, 9, new Class[]{StackTraceElement[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String result = "";

        // A null array yields an empty string. Each frame becomes class.method(file:line) followed
        // by a fullwidth ＄ separator, for example com.a.B.run(B.java:12)＄.
        if (trace != null) {
            for (int i = 0; i < trace.length; ++i) {
                result = result + trace[i].getClassName() + "." + trace[i].getMethodName() + "(" + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")＄";
            }
        }

        return result;
    }




    /**
     *  保存crash信息，并按类型上报日志
     */
    private void saveCrashReport(String crashMsg, String crashCause, int type) {
        if (PatchProxy.proxy(new Object[]{crashMsg, crashCause, new Integer(type)}, this, changeQuickRedirect, false, 10, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Null texts become empty strings, so the JSON carries "" for these fields rather than
        // leaving them out.
        crashMsg = crashMsg == null ? "" : crashMsg;
        crashCause = crashCause == null ? "" : crashCause;
        CrashEntity fatalCrash = new CrashEntity();
        fatalCrash.crash_cause = crashCause;
        fatalCrash.crash_msg = crashMsg;
        PageEventActivity pageEventActivity = null;
        // Page fields come only from a foreground activity that is a PageEventActivity. Otherwise
        // current_plugin falls back to the app's package name, and current_page and c_page are
        // empty.
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity != null && activity instanceof PageEventActivity) {
            pageEventActivity = (PageEventActivity) activity;
        }
        // Removes ".activity" from the activity's Java package to name the plugin, so
        // com.x.shop.activity becomes com.x.shop.
        fatalCrash.current_plugin = pageEventActivity == null ? BaseYMTApp.getApp().getPackageName() : pageEventActivity.getClass().getPackage().getName().replace(".activity", "");
        fatalCrash.plugin_info = getPluginInfoJson();
        fatalCrash.devEntity = BaseYMTApp.getApp().getDeviceInfoProvider().getCachedInfo();
        fatalCrash.current_page = pageEventActivity == null ? "" : pageEventActivity.getPageName();
        fatalCrash.c_page = pageEventActivity==null?"":pageEventActivity.getPageId();
        // Serialization goes through NBSGsonInstrumentation.toJson, because the instanceof test
        // holds for this freshly created Gson.
        Gson gson = new Gson();
        String crashReportJson;
        if (!(gson instanceof Gson)) {
            crashReportJson = gson.toJson(fatalCrash);
        } else {
            crashReportJson = NBSGsonInstrumentation.toJson(gson, fatalCrash);
        }
        //根据类型区分异常
        if (type == TYPE_EXCEPTION){
            UpLogManager.getInstance().pushLog(createExceptionLogEntity(crashReportJson));
        }else {
            UpLogManager.getInstance().pushLog(createCrashLogEntity(crashReportJson));
        }

        // The same JSON is saved locally whatever the type, after the upload log has been queued.
        FilePersistenceManager.saveCrashLog(crashReportJson);
    }

    /**
     * Serializes the plugin set info that PluginManager holds at report time into the plugin_info
     * field of the crash record.
     */
    private String getPluginInfoJson() {
        String json;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        Gson gson = new Gson();
        PluginSetInfo pluginSetInfo = PluginManager.getInstance().getPluginSetInfo();

        if (gson instanceof Gson) {
            json = NBSGsonInstrumentation.toJson(gson, pluginSetInfo);
        } else {
            json = gson.toJson(pluginSetInfo);
        }
        return json;
    }

    /**
     * Wraps the report JSON in a LogEntity tagged "appcrash"; saveCrashReport uses it for every
     * type except TYPE_EXCEPTION.
     */
    private static LogEntity createCrashLogEntity(String content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 12, new Class[]{String.class}, LogEntity.class);
        if (patchProxyResult.isSupported) {
            return (LogEntity) patchProxyResult.result;
        }
        return new LogEntity("appcrash",content);
    }
    /**
     * Wraps the report JSON in a LogEntity tagged "appException", used only for TYPE_EXCEPTION
     * reports.
     */
    private static LogEntity createExceptionLogEntity(String content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 13, new Class[]{String.class}, LogEntity.class);
        if (patchProxyResult.isSupported) {
            return (LogEntity) patchProxyResult.result;
        }
        return new LogEntity("appException",content);
    }
}
