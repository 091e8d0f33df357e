/*
 * Records page enter and exit events. logEnter and logExit both hand off to logPageEvent, which
 * fills one AliLogEntity with app, user, device and location fields from the BaseYMTApp providers
 * and with page fields from the given IYmtPage. It then adds the event id, duration and timing
 * values, appends stag info through AilLogStagUtils, and pushes the record to the "page_event"
 * reporter that the singleton created once. Any exception drops the record: it is written to
 * LocalLog and, when the app is not in debug mode, also sent as a Trace warning.
 */
package com.cyrotec.app.stat.ymtinternal;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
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
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.stat.utils.AilLogStagUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 用于页面埋点数据上传
 */

public class YMTPageLogUtil {

    /**
     * Public type tag, used both to pick the reporter and to label each page entity.
     */
    public static final String pageLogType = "page_event";

    private final LogReporter reporter;

    /**
     * Created lazily by getInstance under the class lock; it owns the only page reporter.
     */
    private static YMTPageLogUtil instance;

    private YMTPageLogUtil() {
        // Passes 10 and 10 as the factory's second and third arguments.
        reporter = LogReporterFactory.getReporter(pageLogType, 10, 10);
    }

    public static YMTPageLogUtil getInstance() {
        // Double-checked creation: the second check under the lock keeps racing first calls from
        // building two reporters.
        if (instance == null) {
            synchronized (YMTPageLogUtil.class) {
                if (instance == null) {
                    instance = new YMTPageLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * page must not be null, because the page getters below would throw, and the catch would drop
     * the record. dur is written as the duration; logEnter always passes 0.
     */
    private void logPageEvent(String event, IYmtPage page, long dur) {
        // Page records always use INFO level, unlike network records, whose level comes from the
        // caller.
        AliLogEntity entity = new AliLogEntity(pageLogType, LogLevel.INFO);

        // App id, fcode, version, page code, name, type, event id and business use THROW_LOG
        // strategies. The other fields fall back to "", "0" or 0 through DEFAULT strategies.
        try {
            /*appInfo*/
            entity.putAppInfo(AppInfo.APPINFO_APP_ID, BaseYMTApp.getInstance().getConfigProvider().getAppId(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entity.putAppInfo(AppInfo.APPINFO_CHANNEL, BaseYMTApp.getInstance().getAppInfoProvider().getChannel(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putAppInfo(AppInfo.APPINFO_FCODE, BaseYMTApp.getInstance().getAppInfoProvider().getFcode(), LogNullEmptyStrategy.NUMBER_NULL_THROW_LOG, null);
            entity.putAppInfo(AppInfo.APPINFO_VERSION, BaseYMTApp.getInstance().getAppInfoProvider().getVersion(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            /*userInfo*/
            entity.putUserInfo(UserInfo.USERINFO_APP_UID, BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            entity.putUserInfo(UserInfo.USERINFO_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "0");
            /*deviceInfo*/
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_BRAND, BaseYMTApp.getInstance().getDeviceInfoProvider().getBrand(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_DEVICE_NAME, BaseYMTApp.getInstance().getDeviceInfoProvider().getName(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_NET_TYPE, BaseYMTApp.getInstance().getDeviceInfoProvider().getNetType(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putDeviceInfo(DeviceInfo.DEVICEINFO_OS_VERSION, BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            /*position*/
            entity.putLocation(LocationInfo.LOCATION_LATITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLatitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            entity.putLocation(LocationInfo.LOCATION_LONGITUDE, BaseYMTApp.getInstance().getUserInfoProvider().getLongitude(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            /*page info*/
            entity.putPageInfo(PageInfo.PAGEINFO_PAGE_CODE, page instanceof PageEventFragment ? page.getAllPageId() : page.getPageId(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            entity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, page.getPageName(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            entity.putPageInfo(PageInfo.PAGEINFO_PAGE_SUBTIME, page.getRefExt(), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            entity.putPageInfo(PageInfo.PAGEINFO_PAGE_TYPE, page.getPageType(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            entity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION, page.getWeexVersion(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            entity.putPageInfo(PageInfo.PAGEINFO_REFERER, page.getLastPageName(), LogNullEmptyStrategy.STRING_NULL_DEFAULT, "");
            /*event info*/
            entity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, event, LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            entity.putEventInfo(EventInfo.EVENTINFO_DURATION, dur, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            // Example: logEnter gives event "enter", so cost is 0 and getRenderTime is never
            // called. logExit(page, 1500) gives dur 1500 and cost equal to page.getRenderTime().
            long cost = "enter".equals(event) ? 0 : page.getRenderTime();
            entity.putEventInfo(EventInfo.EVENTINFO_COST, cost, LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            entity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, page.getBusiness(), LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG, null);
            entity.putEventInfo(EventInfo.EVENTINFO_ITEM1, page.getWeexRenderTime(), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
            //add stag_info
            AilLogStagUtils.addStagInfo(entity, page);
            // Pushed only after the stag info has been added, so stag fields travel in the same
            // record.
            reporter.push(entity);
        } catch (Exception e) {
            // Runs for every failure, whatever the mode.
            LocalLog.log(e, "com/ymt360/app/stat/ymtinternal/YMTPageLogUtil");
            // In debug mode the failure is kept only in LocalLog. Otherwise a Trace warning also
            // carries the message, with "" appended so a null message becomes "null".
            if (!BaseYMTApp.getInstance().isDebugMode()) {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/stat/ymtinternal/YMTPageLogUtil");
            }
        }
    }

    //上传退出页面日志
    public void logExit(IYmtPage page, long duration) {
        // The exit record carries the caller's duration, and its cost is the page's render time.
        logPageEvent("exit", page, duration);
    }

    public void logEnter(IYmtPage page) {
        // The enter record uses duration 0, and cost is forced to 0 by the "enter" check.
        logPageEvent("enter", page, 0);
    }
}
