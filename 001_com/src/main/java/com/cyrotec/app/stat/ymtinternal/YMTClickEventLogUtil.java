/*
 * Builds one click event record per call and hands it to a reporter that is created once for the
 * "event" type. logClickEvent fills an AliLogEntity in a fixed order. App, user, device and
 * location fields come first, read from BaseYMTApp's providers. Page and stag fields follow, taken
 * from the current activity when it is a PageEventActivity and left as blank placeholders
 * otherwise; then come the recognised caller attributes and finally the event id. Each field is
 * put with a LogNullEmptyStrategy and a fallback value, so AliLogEntity decides null and empty
 * handling per field.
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

import java.util.HashMap;

public class YMTClickEventLogUtil {
    /**
     * Serves as both the reporter key in the constructor and the type of every AliLogEntity built
     * here, so changing it changes both together.
     */
    public static final String eventType = "event";
    /**
     * Set only by getInstance, which makes it the single place where the reporter gets
     * constructed.
     */
    private static YMTClickEventLogUtil instance;

    /**
     * Every record that logClickEvent finishes is pushed to this one reporter.
     */
    private final LogReporter reporter;

    private YMTClickEventLogUtil() {
        // The two numbers are passed to the factory unchanged alongside the type;
        // LogReporterFactory defines what they mean.
        reporter = LogReporterFactory.getReporter(eventType, 10, 10);
    }

    /**
     * Double-checked lazy creation: the outer check avoids locking once the instance exists, and
     * the inner check under the class lock stops two racing first calls from each building one.
     */
    public static YMTClickEventLogUtil getInstance() {
        if (instance == null) {
            synchronized (YMTClickEventLogUtil.class) {
                if (instance == null) {
                    instance = new YMTClickEventLogUtil();
                }
            }
        }
        return instance;
    }


    /**
     * function becomes the event id, and attributes may be null or empty. Only the keys function,
     * position, related_id, source and select are copied; any other key is ignored. Nothing is
     * returned; on success the record goes to the reporter.
     */
    public void logClickEvent(String function,HashMap<String,String> attributes) {
        try {
            AliLogEntity aliLogEntity = new AliLogEntity(eventType, LogLevel.INFO);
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


            // Page and stag fields come from the foreground activity only when it is a
            // PageEventActivity. A plain activity, or no activity at all, falls to the else
            // branch, which still writes every page and stag key so records keep the same field
            // set.
            if(BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
                PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, activity.getAllPageId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, activity.getAllPageName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, activity.getAllRefExt(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_REFERER, activity.getLastPageName(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");

                // Fills the stag fields from the activity; these are the same keys the else branch
                // writes as blanks and zeros.
                AilLogStagUtils.addStagInfoWithDefaults(aliLogEntity, activity);
            } else {
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putPageInfo(PageInfo.PAGEINFO_REFERER, "", LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");

                aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L2, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L3, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putEventInfo(EventInfo.STAG_ST_TYPE, "", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                aliLogEntity.putEventInfo(EventInfo.STAG_ST_ID, 0, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                aliLogEntity.putEventInfo(EventInfo.STAG_ST_POS, 0, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                aliLogEntity.putEventInfo(EventInfo.STAG_ST_RELATED_ID, 0, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            }
            // Attribute keys map onto fixed EventInfo fields. For example,
            // {"position":"3","color":"red"} writes only EVENTINFO_POSITION = "3" and drops color.
            if(attributes != null && attributes.size() >0){
                for (String key : attributes.keySet()){
                    switch (key){
                        case "function":
                            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_FUNCTION, attributes.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "position":
                            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_POSITION, attributes.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "related_id":
                            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_RELATED_ID, attributes.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "source":
                            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_SOURCE, attributes.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                        case "select":
                            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_SELECT, attributes.get(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, "");
                            break;
                    }
                }
            }
            // Written after the attributes, so the event id always comes from the function
            // argument; an attribute named function goes to EVENTINFO_FUNCTION instead.
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, function, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);

            // Reached only when every put above returned normally; any exception while filling the
            // entity skips this push, so no partial record is sent.
            reporter.push(aliLogEntity);

        } catch (Exception e) {
            // Failures are always recorded locally first. In debug mode they then reach the caller
            // as a RuntimeException; otherwise only a warning trace is emitted and the method
            // returns.
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTClickEventLogUtil");
            if(BaseYMTApp.getInstance().isDebugMode()){
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTClickEventLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/ymtinternal/YMTClickEventLogUtil");
            }
        }
    }
}
