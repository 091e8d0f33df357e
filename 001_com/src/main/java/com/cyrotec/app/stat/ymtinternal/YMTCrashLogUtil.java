/*
 * Records a crash report as a single "log_crash" entity and pushes it to a lazily created shared
 * reporter. logCrash gathers app, user and device fields from BaseYMTApp's providers. It then adds
 * process details read at call time (foreground flag, process id and thread id) and finally the
 * caller's event id, type, brief and stack trace. Errors while building or pushing are caught and
 * logged locally, and they are rethrown only in debug mode.
 */
package com.cyrotec.app.stat.ymtinternal;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DetailInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.ProcessInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppActivityManager;

public class YMTCrashLogUtil {
    private static YMTCrashLogUtil instance;
    /**
     * Used both as the reporter key in the constructor and as the type of each entity.
     */
    public static final String logType = "log_crash";

    private final LogReporter reporter;

    private YMTCrashLogUtil() {
        // Passes the type and two numbers straight to LogReporterFactory, which defines what the
        // numbers mean.
        reporter = LogReporterFactory.getReporter(logType, 10, 10);
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists, and the inner
     * check stops a second construction when two first calls race.
     */
    public static YMTCrashLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTCrashLogUtil.class) {
                if (instance == null) {
                    instance = new YMTCrashLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The entity is created before the try, so an exception from its constructor reaches the
     * caller directly instead of the catch below.
     */
    public void logCrash(String eventId, String type, String brief, String stackTrace) {
        AliLogEntity aliLogEntity = new AliLogEntity(logType, LogLevel.INFO);

        try {
            aliLogEntity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFCode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);

            // As in the other loggers, the uid here is given a "0" fallback.
            aliLogEntity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUid(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            // Unlike the click and foreground loggers, the customer id here falls back to an empty
            // string rather than "0".
            aliLogEntity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

            // The foreground flag is the inverse of AppActivityManager's background flag, read at
            // the moment logCrash runs.
            aliLogEntity.putProcessInfo(ProcessInfo.PROCESSINFO_IS_FOREGROUND, !AppActivityManager.getInstance().isInBackground(), LogNullEmptyStrategy.BOOLEAN_NULL_DEFAULT, Boolean.FALSE);
            // myPid and myTid describe the process and thread that call logCrash, so the thread id
            // is the crashing thread's only when logCrash is invoked from that thread.
            aliLogEntity.putProcessInfo(ProcessInfo.PROCESSINFO_PROC, android.os.Process.myPid(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, -1);
            aliLogEntity.putProcessInfo(ProcessInfo.PROCESSINFO_THREAD, android.os.Process.myTid(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, -1);

            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, eventId, LogNullEmptyStrategy.BOOLEAN_NULL_THROW_LOG, "");
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_TYPE, type, LogNullEmptyStrategy.BOOLEAN_NULL_THROW_LOG, "");
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BRIEF, brief, LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, "");
            aliLogEntity.putDetailInfo(DetailInfo.DETAILINFO_STACK, stackTrace, LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, "");

            // Skipped if any put above throws, so an incomplete crash record is never pushed.
            reporter.push(aliLogEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTCrashLogUtil");
            // Debug builds surface the failure to the caller as a RuntimeException; otherwise a
            // warning trace is emitted and the method returns normally.
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTStatLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/ymtinternal/YMTCrashLogUtil");
            }
        }
    }

}
