/*
 * Records "show" events for the current screen. logShowEvent fills one AliLogEntity with app,
 * user, device and location fields from the BaseYMTApp providers. Page and stag fields come from
 * the current activity when it is a PageEventActivity; otherwise those keys are written with empty
 * strings and zeros. Values for a fixed set of recognised keys are copied from the optional
 * extMap, then the event id is added and the record is pushed to the "show_event" reporter created
 * once by the singleton. On failure the exception goes to LocalLog, and is then rethrown in debug
 * mode or sent as a Trace warning otherwise.
 */
package com.cyrotec.app.stat.ymtinternal;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AppInfo;
import com.cyrotec.app.log.ali.DeviceInfo;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LocationInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.ali.UserInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.utils.AilLogStagUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

/**
 * show_event--->
 * <p>
 * user,device,app,location,view info (view信息为空则写入"" )
 * <p>
 * event---->eventId
 */

public class YMTShowEventLogUtil {

    /**
     * Public type tag that picks the reporter and labels each show entity.
     */
    public static final String showLogType = "show_event";

    private final LogReporter reporter;

    private static YMTShowEventLogUtil instance;

    private YMTShowEventLogUtil() {
        // Passes 10 and 10 as the factory's second and third arguments, the same as the page
        // reporter.
        reporter = LogReporterFactory.getReporter(showLogType, 10, 10);
    }

    public static YMTShowEventLogUtil getInstance() {
        // Double-checked creation: the locked re-check stops two first callers from each building
        // a reporter.
        if (instance == null) {
            synchronized (YMTShowEventLogUtil.class) {
                if (instance == null) {
                    instance = new YMTShowEventLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * extMap may be null or empty, and then no extra fields are added. Keys outside the recognised
     * set are ignored.
     */
    public void logShowEvent(String event, Map<String, String> extMap) {
        try {
            // Built inside the try, so even a failure while constructing the entity reaches the
            // catch.
            AliLogEntity entity = new AliLogEntity(showLogType, LogLevel.INFO);
              /*appInfo*/
            entity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            /*userInfo*/
            entity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            // The customer id uses STRING_NULL_DEFAULT here, while the user id uses
            // STRING_EMPTY_DEFAULT, both with default "0".
            entity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "0");
            /*deviceInfo*/
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            /*position*/
            entity.putLocation(LocationInfo.LOCATION_LATITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLatitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            entity.putLocation(LocationInfo.LOCATION_LONGITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLongitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            /*pageInfo*/
            if (BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
                PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
                /*this is need attention when multiple fragment*/
                entity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, activity.getAllPageId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                // Like the code, the name falls back to "" through STRING_EMPTY_DEFAULT instead of
                // failing the record.
                entity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, activity.getAllPageName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, activity.getAllRefExt(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                // The referer uses STRING_NULL_DEFAULT, the same as in page records.
                entity.putPageInfo(PageInfo.PAGEINFO_REFERER, activity.getLastPageName(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
                //add stag_info
                AilLogStagUtils.addStagInfoWithDefaults(entity, activity);
            } else {
                // Without a PageEventActivity, the same page keys are written as empty strings, so
                // the record still carries them.
                entity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putPageInfo(PageInfo.PAGEINFO_REFERER, "", LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
                //add stag_info
                entity.putEventInfo(EventInfo.STAG_ST_CHANNEL, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L2, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L3, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                entity.putEventInfo(EventInfo.STAG_ST_TYPE, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                // Numeric stag keys get 0, not "", which matches their NUMBER_NULL_DEFAULT
                // strategy.
                entity.putEventInfo(EventInfo.STAG_ST_ID, 0, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                entity.putEventInfo(EventInfo.STAG_ST_POS, 0, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                entity.putEventInfo(EventInfo.STAG_ST_RELATED_ID, 0, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            }
            /*EXT INFO*/
            if (extMap != null && extMap.size() > 0) {
                // Five keys are recognised: function, position, related_id, source and select.
                // Each maps to its own EventInfo field with STRING_EMPTY_THROW_FIELD and default
                // "".
                for (String key : extMap.keySet()) {
                    switch (key) {
                        case "function":
                            entity.putEventInfo(EventInfo.EVENTINFO_FUNCTION, extMap.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "position":
                            entity.putEventInfo(EventInfo.EVENTINFO_POSITION, extMap.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "related_id":
                            entity.putEventInfo(EventInfo.EVENTINFO_RELATED_ID, extMap.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "source":
                            entity.putEventInfo(EventInfo.EVENTINFO_SOURCE, extMap.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "select":
                            entity.putEventInfo(EventInfo.EVENTINFO_SELECT, extMap.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        // Unrecognised keys are skipped without error.
                        default:
                            break;
                    }
                }
            }
            // The event id goes through STRING_EMPTY_THROW_LOG and is written after the ext
            // fields.
            entity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, event, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            // Pushed only when every put above succeeded.
            reporter.push(entity);
        } catch (Exception e) {
            // Every failure is logged locally first, in both modes.
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTShowEventLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                // In debug mode the failure is rethrown wrapped in RuntimeException, so it reaches
                // the caller.
                throw new RuntimeException(e);
            } else {
                // Outside debug mode the caller sees nothing, and only this Trace warning records
                // the failure.
                Trace.warnTraceDetail("YMTClickEventLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/ymtinternal/YMTShowEventLogUtil");
            }
        }
    }
}
