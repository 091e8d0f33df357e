/*
 * Turns one statistics event, described by an AppStatServiceUtil.Builder, into an INFO-level
 * AliLogEntity named "log_stat" and pushes it to a LogReporter. The reporter is created once, in
 * the constructor of the lazily built singleton. reportStat fills the entity in a fixed order: app
 * fields, user fields and device fields from the providers on BaseYMTApp, then the event id, then
 * each builder parameter. An exception while filling or pushing is logged locally. It is then
 * rethrown in debug mode; otherwise it is reported as a trace warning.
 */
package com.cyrotec.app.stat.ymtinternal;

import android.text.TextUtils;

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
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.AppStatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

/**
 * 通用埋点上传类。
 */
public class YMTStatLogUtil {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static YMTStatLogUtil instance;

    /**
     * Shared by all reportStat calls on the singleton; built once from the log name and the two
     * numeric settings that the factory takes.
     */
    private final LogReporter reporter;

    public static final String LOG_NAME = "log_stat";

    private YMTStatLogUtil() {
        reporter = LogReporterFactory.getReporter(LOG_NAME, 10, 10);
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static YMTStatLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTStatLogUtil.class) {
                if (instance == null) {
                    instance = new YMTStatLogUtil();
                }
            }
        }
        return instance;
    }

    public void reportStat(AppStatServiceUtil.Builder builder) {
        // Returns silently when the builder, its parameter map or its event id is missing. An
        // empty map passes this check and yields an entity that carries only the fixed fields and
        // the event id.
        if (builder == null || builder.getParams() == null || TextUtils.isEmpty(builder.getEventId()))
            return;
        AliLogEntity entity = new AliLogEntity(LOG_NAME, LogLevel.INFO);
        try {
            // App id, fcode and version use the THROW_LOG strategies. The user and device fields
            // below use STRING_EMPTY_DEFAULT with "" as the fallback. Anything thrown by a put
            // lands in the catch block and skips the push.
            entity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFCode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);

            entity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");


            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, builder.getEventId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            if (builder.getParams().size() > 0) {
                for (Map.Entry<AppStatServiceUtil.AppStatParam, Object> entry : builder.getParams().entrySet()) {
                    // The runtime type of each key's item picks the target section: EventInfo goes
                    // to event fields, DetailInfo goes to detail fields, and any other type is
                    // dropped without notice. Each key supplies its own strategy and default.
                    if (entry.getKey().getEventItem() instanceof EventInfo) {
                        entity.putEventInfo((EventInfo) entry.getKey().getEventItem(), entry.getValue(), entry.getKey().getNullEmptyStrategy(), entry.getKey().getDef());
                    } else if (entry.getKey().getEventItem() instanceof DetailInfo) {
                        entity.putDetailInfo((DetailInfo) entry.getKey().getEventItem(), entry.getValue(),entry.getKey().getNullEmptyStrategy(), entry.getKey().getDef());
                    }
                }
            }

            // Reached only when every put succeeded, so a partly filled entity is never pushed.
            reporter.push(entity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTStatLogUtil");
            // In debug mode the wrapped exception reaches the caller. Otherwise the method returns
            // normally after recording the message; a null message is recorded as the text "null".
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTStatLogUtil error", "" + e.getMessage(), "com/ymt360/app/stat/ymtinternal/YMTStatLogUtil");
            }
        }

    }
}
