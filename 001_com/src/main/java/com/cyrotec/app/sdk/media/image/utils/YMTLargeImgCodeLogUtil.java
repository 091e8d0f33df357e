/*
 * Sends warning logs about oversized images. A lazily created singleton owns one LogReporter named
 * by LOG_ACTION. getBaseEvent fills a new log entity with user, device, app and process fields
 * taken from the application's providers. trackImgSizeCodeLog then adds page and event fields from
 * a LargeImgConfigEntity and pushes the entity to that reporter. Failures while building or
 * pushing are caught there: they are rethrown in debug mode and otherwise recorded as a trace
 * warning.
 */
package com.cyrotec.app.sdk.media.image.utils;

import android.os.Looper;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.ali.ProcessInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.sdk.media.image.entity.LargeImgConfigEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppActivityManager;

public class YMTLargeImgCodeLogUtil {

    /**
     * Serves both as the reporter's name and as the action of each log entity, so the two always
     * match.
     */
    private static String LOG_ACTION = "large_img_warn";

    private static YMTLargeImgCodeLogUtil instance;

    /**
     * Uses double-checked locking. The unlocked check skips the monitor once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating a
     * reporter.
     */
    public static YMTLargeImgCodeLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTLargeImgCodeLogUtil.class) {
                if (instance == null) {
                    instance = new YMTLargeImgCodeLogUtil();
                }
            }
        }

        return instance;
    }

    private final LogReporter logReporter;

    private YMTLargeImgCodeLogUtil() {
        logReporter = LogReporterFactory.getReporter(LOG_ACTION, 10, 10);
    }

    /**
     * Builds a fresh entity on each call, so fields added by one caller do not reach other events.
     * Each put passes a null/empty strategy and a fallback value: user ids fall back to "0",
     * device and channel fields to "", the thread id to -1 and the two flags to false, while app
     * id, version and fcode pass null. Any exception from a provider or a put is not caught here
     * and goes to the caller.
     */
    public AliLogEntity getBaseEvent(LogLevel logLevel) throws Exception {
        AliLogEntity logEntity = new AliLogEntity(LOG_ACTION, logLevel);
        logEntity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
        logEntity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");

        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_ROM_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getRomVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_ARMEABI, BaseYMTApp.getInstance().getDeviceInfoProvider().getArmeabi(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_EXTERNAL_MEMORY, BaseYMTApp.getInstance().getDeviceInfoProvider().getExternalMemory(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
        logEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_INTERNAL_MEMORY, BaseYMTApp.getInstance().getDeviceInfoProvider().getInternalMemory(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");

        logEntity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
        logEntity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
        logEntity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
        logEntity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");

        logEntity.putProcessInfo(ProcessInfo.PROCESSINFO_PROC, android.os.Process.myPid(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, "");
        logEntity.putProcessInfo(ProcessInfo.PROCESSINFO_THREAD, android.os.Process.myTid(), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, -1);
        logEntity.putProcessInfo(ProcessInfo.PROCESSINFO_IS_FOREGROUND, !AppActivityManager.getInstance().isInBackground(), LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, false);
        // Compares this thread's Looper with the main one. A thread without a Looper gets null
        // from myLooper and is reported as not the main thread.
        logEntity.putProcessInfo(ProcessInfo.PROCESSINFO_IS_MAIN_THREAD, Looper.myLooper() == Looper.getMainLooper(), LogNullEmptyStrategy.BOOLEAN_NULL_THROW_FIELD, false);

        return logEntity;
    }

    /**
     * A null config is ignored and nothing is sent. Otherwise the WARN-level base entity gets the
     * config's page name, weex version and event fields, each passed with STRING_EMPTY_DEFAULT and
     * a null fallback, and is then pushed once to the shared reporter.
     */
    public void trackImgSizeCodeLog(LargeImgConfigEntity configEntity) {
        if (configEntity != null) {
            try {
                AliLogEntity logEntity = getBaseEvent(LogLevel.WARN);
                logEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, configEntity.pageName, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION, configEntity.weexVersion, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, configEntity.business, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_PATH, configEntity.path, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_TOTAL, configEntity.size, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_BRIEF, configEntity.brief, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_TYPE, configEntity.type, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_ITEM1, configEntity.item1, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_ITEM2, configEntity.item2, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_ITEM3, configEntity.item3, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
                logEntity.putEventInfo(EventInfo.EVENTINFO_ITEM4, configEntity.item4, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);

                logReporter.push(logEntity);

            } catch (Exception e) {
                // In debug mode the error is rethrown wrapped in a RuntimeException; otherwise it
                // is only traced. Appending "" turns a null message into the text "null", so a
                // NullPointerException with no message is traced as "null".
                LocalLog.log(e, "com/ymt360/app/sdk/media/image/utils/YMTLargeImgCodeLogUtil");
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    throw new RuntimeException(e);
                }

                Trace.warnTraceDetail("YMTLargeImgCodeLogUtil error", e.getMessage() + "", "com/ymt360/app/sdk/media/image/utils/YMTLargeImgCodeLogUtil");
            }
        }
    }
}
