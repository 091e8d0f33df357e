/*
 * Reports Flutter page render times to the "log_flutter" log through one shared reporter.
 * createLogEntity fills a new entity with user, device and app fields read from BaseYMTApp's
 * providers; each field is paired with a null-or-empty strategy constant and a default.
 * reportRenderTime adds page and event fields to that entity and pushes it. getInstance lazily
 * creates the single instance that owns the reporter.
 */
package com.cyrotec.app.mass.flutter.utils;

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
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTFlutterPageLogUtil {

    /**
     * volatile, so the double-checked locking in getInstance cannot publish a partly constructed
     * object to another thread.
     */
    private static volatile YMTFlutterPageLogUtil instance;

    private YMTFlutterPageLogUtil(){

    }

    /**
     * The unlocked check keeps later calls cheap. The second check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static YMTFlutterPageLogUtil getInstance(){
        if (instance == null){
            synchronized (YMTFlutterPageLogUtil.class){
                if (instance == null){
                    instance = new YMTFlutterPageLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Built once with the singleton, so every render-time report is pushed through this same
     * reporter.
     */
    private final LogReporter reporter = LogReporterFactory.getReporter("log_flutter", 1, 10);

    /**
     * Declared to throw Exception, so callers must catch it. User id and customer id default to
     * "0" and device fields to "". App id, version and fcode pass null as their default, while
     * channel passes "".
     */
    public AliLogEntity createLogEntity(LogLevel logLevel) throws Exception {
        AliLogEntity logEntity = new AliLogEntity("log_flutter", logLevel);
        logEntity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
        logEntity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getSid(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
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
        return logEntity;
    }

    /**
     * Any exception from createLogEntity, the put calls or push is caught and written to the local
     * log and a trace warning, so a failed report never reaches the page code. renderTime is sent
     * as the cost of the fixed event "flutter_render_time", with 0 as its default.
     */
    public void reportRenderTime(long renderTime, String pageName, String pageCode, String business){
        try {
            AliLogEntity entity = createLogEntity(LogLevel.INFO);
            entity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, pageName, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            entity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, pageCode, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            entity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, "flutter_render_time", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            entity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, business, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            entity.putEventInfo(EventInfo.EVENTINFO_COST, renderTime, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, 0);
            reporter.push(entity);
        }catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/mass/flutter/utils/YMTFlutterPageLogUtil");

            Trace.warnTraceDetail("YMTPageLogUtil error", "" + e.getMessage(), "com/ymt360/app/mass/flutter/utils/YMTFlutterPageLogUtil");
        }
    }
}
