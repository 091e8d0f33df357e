/*
 * Static entry point for click event logging. onEvent and onEventWithParams hand the event name
 * and an optional parameter map to the YMTClickEventLogUtil singleton, which does the logging. The
 * lifecycle and timing hooks have empty bodies, so calling them has no effect.
 */
package com.cyrotec.app.stat;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.ymtinternal.YMTClickEventLogUtil;

import java.util.HashMap;

/**
 * 统一收集点击事件
 */
@SuppressWarnings("ALL")
public class YMTClickAgent {


    /**
     * Public keys for callers to use as parameter names; nothing in this class reads them.
     */
    public static final String eventSrc = "event_src";
    public static final String eventDest = "event_dest";



    public static void init() {

    }

    private static LogEntity buildClickLogEntity(String event_id) {
        PageEventActivity topPageEvent = null;
        if (BaseYMTApp.getInstance().getCurrentActivity() != null
                && BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
            topPageEvent = (PageEventActivity) BaseYMTApp.getInstance()
                    .getCurrentActivity();
        }
        String pageName = topPageEvent == null ? "" : topPageEvent.getAllPageName();
        String pageId = topPageEvent == null ? "" : topPageEvent.getAllPageId();
        String refExt = topPageEvent == null ? "" : topPageEvent.getAllRefExt();

        LogUtil.logDevOnly("createFuncClickEventLog event_id " + event_id + " ref " + pageName);
        return new LogEntity("event", "{\"event_id\":\"" + event_id + "\", \"ref\":\""
                + pageName + "\", \"xref\":\"" + pageId + "\", \"ref_ext\":\"" + refExt + "\" }",
                System.currentTimeMillis());
    }

    private static LogEntity buildClickLogEntityWithParams(String eventId, HashMap<String, String> map) {
        PageEventActivity topPageEvent = null;
        if (BaseYMTApp.getInstance().getCurrentActivity() != null
                && BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
            topPageEvent = (PageEventActivity) BaseYMTApp.getInstance()
                    .getCurrentActivity();
        }

        StringBuffer paramStr = null;
        if (map != null && map.size() > 0) {
            paramStr = new StringBuffer();
            for (Object param : map.keySet()) {
                paramStr.append(",").append("\"").append(param).append("\":\"")
                        .append(map.get(param)).append("\"");
            }
        }

        String pageName = topPageEvent == null ? "" : topPageEvent.getAllPageName();
        String pageId = topPageEvent == null ? "" : topPageEvent.getAllPageId();
        String refExt = topPageEvent == null ? "" : topPageEvent.getAllRefExt();

        LogUtil.logDevOnly("createFuncClickEventLog event_id " + eventId + " ref " + pageName);
        return new LogEntity("event", "{\"event_id\":\"" + eventId + "\", \"xref\":\""
                + pageId + "\", \"ref_ext\":\""
                + refExt + "\", \"ref\":\""
                + pageName + "\""
                + (paramStr != null ? paramStr.toString() : "")
                + "}",
                System.currentTimeMillis());

    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onEvent(String event) {
        // A null map tells YMTClickEventLogUtil that this event has no extra parameters.
        YMTClickEventLogUtil.getInstance().logClickEvent(event, null);
    }

    public static void onEventWithParams(String event, HashMap<String, String> map) {
        // The map is passed to YMTClickEventLogUtil as is; this class does no copying or checking
        // of it.
        YMTClickEventLogUtil.getInstance().logClickEvent(event, map);
    }

    // Page enter and exit are logged by PageEventActivity through YMTPageLogUtil, so these stay
    // empty like onPause/onResume.
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEventBegin(String event) {
    }

    public static void onEventEnd(String event) {
    }


}
