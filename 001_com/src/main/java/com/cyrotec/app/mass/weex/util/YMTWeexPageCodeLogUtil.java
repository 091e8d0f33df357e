/*
 * Builds structured log entities for weex page events and pushes them to a reporter named
 * log_weex. Each report method gets a base entity from the inherited createLogEntity, then sets
 * the page name, weex version and business, adds event fields and pushes the entity. All three
 * methods handle failure the same way. Any exception is recorded through LocalLog. It is then
 * rethrown wrapped in a RuntimeException when the app is in debug mode, or only sent as a warning
 * trace otherwise.
 */
package com.cyrotec.app.mass.weex.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.log.ali.PageInfo;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTWeexPageCodeLogUtil extends BaseWeexPageLog {
    private static YMTWeexPageCodeLogUtil instance;
    /**
     * Shared by every report method; it is set once in the constructor.
     */
    private final LogReporter logReporter;

    private YMTWeexPageCodeLogUtil(){
        logReporter = LogReporterFactory.getReporter("log_weex",10,10);
    }
    /**
     * Lazy creation under the class lock, with the null check repeated inside the lock.
     */
    public static YMTWeexPageCodeLogUtil getInstance(){
        if(instance == null){
            synchronized (YMTWeexPageCodeLogUtil.class){
                if(instance == null){
                    instance = new YMTWeexPageCodeLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Logs at ERROR level with the event id weex_exception. The caller's errCode is stored as the
     * brief, while the error code field always carries the fixed value set below.
     */
    public void reportWeexException(String pageName,long ver,String business,String errCode) {
        try {
            AliLogEntity aliLogEntity = createLogEntity(false, LogLevel.ERROR);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, pageName, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION,ver,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, business, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, "6666", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, "weex_exception", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BRIEF,errCode,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT,"");
            logReporter.push(aliLogEntity);
        } catch (Exception e) {
            // In the release branch, e.getMessage() + "" turns a null message into the text null
            // before tracing.
            LocalLog.log(e, "com/ymt360/app/mass/weex/util/YMTWeexPageCodeLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/mass/weex/util/YMTWeexPageCodeLogUtil");
            }
        }
    }

    public void reportWeexPerformance(WeexConfigEntity weexConfigEntity, long cost,long item1,long item2,Object business){
        // Skips the report when cost or item1 is 0 or there is no config; item2 may be 0. For
        // example, cost 120 with item1 0 sends nothing.
        if(cost == 0 || item1 == 0 || weexConfigEntity == null){
            return;
        }
        try {
            AliLogEntity aliLogEntity = createLogEntity(false, LogLevel.INFO);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, weexConfigEntity.name, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION, weexConfigEntity.ver, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, weexConfigEntity.business, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_COST, cost, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, 0);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_ITEM1, item1, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_ITEM2, item2, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");

            // Gson serializes the business object into a JSON string, which is stored as one
            // string property. So a map {a=1} arrives as the text {"a":1}, and a null business
            // arrives as the text null.
            JsonObject payload = new JsonObject();
            payload.addProperty("defalut",new Gson().toJson(business));
            aliLogEntity.putPayload(payload);

            logReporter.push(aliLogEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/util/YMTWeexPageCodeLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/mass/weex/util/YMTWeexPageCodeLogUtil");
            }
        }
    }

    /**
     * Logs at ERROR level with the event id weex_demotion and a fixed error code. Unlike
     * reportWeexException, it sets no brief.
     */
    public void reportWeexDemotion(String pageName,int pageVer,String business){
        try {
            AliLogEntity aliLogEntity = createLogEntity(false, LogLevel.ERROR);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_PAGE_NAME, pageName, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putPageInfo(PageInfo.PAGEINFO_WEEX_VERSION,pageVer,LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_BUSINESS, business, LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_ERR_CODE, "6667", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            aliLogEntity.putEventInfo(EventInfo.EVENTINFO_EVENT_ID, "weex_demotion", LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, null);
            logReporter.push(aliLogEntity);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/util/YMTWeexPageCodeLogUtil");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                Trace.warnTraceDetail("YMTPageLogUtil error", e.getMessage() + "", "com/ymt360/app/mass/weex/util/YMTWeexPageCodeLogUtil");
            }
        }
    }
}
