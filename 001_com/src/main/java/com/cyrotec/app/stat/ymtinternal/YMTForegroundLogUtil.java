/*
 * Reports app foreground transitions as "foreground" entities on a shared reporter. reportEnter
 * and reportExit both route to the private logForegroundEvent and differ only in the event id
 * ("enter" or "exit") and the duration (0 for enter). Each record carries app, user, device and
 * location fields, plus the start type, start source and start message from BaseYMTApp's process
 * info provider. Failures are logged locally and rethrown only in debug mode.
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
import com.cyrotec.app.log.ali.LocationInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTForegroundLogUtil {
    public static final String eventType = "foreground";
    private static YMTForegroundLogUtil instance;

    private final LogReporter reporter;

    private YMTForegroundLogUtil() {
        // Created with 1 and 0, where the click and crash loggers pass 10 and 10;
        // LogReporterFactory decides how these values are used.
        reporter = LogReporterFactory.getReporter(eventType, 1, 0);
    }

    public static YMTForegroundLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTForegroundLogUtil.class) {
                if (instance == null) {
                    instance = new YMTForegroundLogUtil();
                }
            }
        }
        return instance;
    }


    /**
     * duration is passed through as given, in whatever unit the caller measured; no conversion or
     * range check happens here.
     */
    public void reportExit(long duration) {
        logForegroundEvent("exit", duration);
    }

    /**
     * An enter event always records a duration of 0.
     */
    public void reportEnter() {
        logForegroundEvent("enter",0);
    }



    /**
     * event and duration become EVENTINFO_EVENT_ID and EVENTINFO_DURATION. Every other field is
     * read from BaseYMTApp's providers at call time, so a record reflects the app state at the
     * moment it is logged.
     */
    private void logForegroundEvent(String event,long duration) {
        // Built outside the try, so a failure in the entity constructor propagates to the caller
        // instead of reaching the catch.
        AliLogEntity aliLogEntity = new AliLogEntity(eventType, LogLevel.INFO);

        try {
            aliLogEntity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFCode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            aliLogEntity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);

            aliLogEntity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUid(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            aliLogEntity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "0");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putLocation(LocationInfo.LOCATION_LATITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLatitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            aliLogEntity.putLocation(LocationInfo.LOCATION_LONGITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLongitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);

            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, event, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            // duration is a primitive long boxed here, so it can never be null; the 0 fallback
            // only comes into play through the strategy's own checks.
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_DURATION, duration, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            // "hot_start" is passed as the fallback with STRING_EMPTY_DEFAULT, so an empty start
            // type from the provider is recorded under that fallback value.
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_TYPE, BaseYMTApp.getInstance().getProcessInfoProvider().getStartType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "hot_start");
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_SOURCE, BaseYMTApp.getInstance().getProcessInfoProvider().getStartSource(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

            aliLogEntity.putDetailInfo(DetailInfo.DETAILINFO_MSG, BaseYMTApp.getInstance().getProcessInfoProvider().getStartMessage(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

            // Reached only when all puts above succeed; otherwise the record is dropped.
            reporter.push(aliLogEntity);

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTForegroundLogUtil");
            // Debug builds rethrow the failure wrapped in a RuntimeException; other builds only
            // add a warning trace and return.
            if(BaseYMTApp.getInstance().isDebugMode()){
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTForegroundLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/ymtinternal/YMTForegroundLogUtil");
            }
        }
    }

}
