/*
 * Static builders for LogEntity records, each tagged with a type string such as "event",
 * "page_event" or "stat". Event bodies are assembled as JSON text by string concatenation, while
 * server error and stat bodies are serialized with Gson. The event builders read referrer fields
 * from the current page held by BaseYMTApp and stamp the record with System.currentTimeMillis().
 * The crash, exception, network, data error and server error builders use the two-argument
 * LogEntity constructor and pass no timestamp.
 */
package com.cyrotec.app.applicaiton;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.entity.AppStatEntity;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.internet.ymtinternal.entity.RequestErrorEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.util.HashMap;

@NBSInstrumented
public class YMTLogFactory {
    private static String cachedSource;
    private static String cachedCategory;

    public static LogEntity createCrashLog(String crashContent) {
        return new LogEntity("appcrash", crashContent);
    }

    public static LogEntity createExceptionLog(String exceptionContent) {
        return new LogEntity("appException", exceptionContent);
    }

    public static LogEntity createNetworkLog(String networkContent) {
        return new LogEntity("appNetwork", networkContent);
    }

    /**
     * Builds a click event whose ref, xref and ref_ext are the current page's name, id and extra
     * referrer, each empty when no page is current. For event "buy" on a page named "home" with id
     * "p1" and an empty extra referrer, the body is {"event_id":"buy", "ref":"home", "xref":"p1",
     * "ref_ext":"" }.
     */
    public static LogEntity createFuncClickLog(String event_id) {
        String ref = null;
        if (BaseYMTApp.getInstance().getCurrentPage() == null)
            ref = "";
        else ref = BaseYMTApp.getInstance().getCurrentPage().getPageName();
        String xref = null;
        if (BaseYMTApp.getInstance().getCurrentPage() == null)
            xref = "";
        else xref = BaseYMTApp.getInstance().getCurrentPage().getPageId();
        String refExt = null;
        if (BaseYMTApp.getInstance().getCurrentPage() == null)
            refExt = "";
        else refExt = BaseYMTApp.getInstance().getCurrentPage().getRefExt();
        LogUtil.logDevTagB("createFuncClickEventLog event_id " + event_id + " ref " + ref);
        return new LogEntity("event", "{\"event_id\":\"" + event_id + "\", \"ref\":\"" + ref + "\", \"xref\":\"" + xref + "\", \"ref_ext\":\"" + refExt + "\" }", System.currentTimeMillis());
    }

    /**
     * Uses the same referrer fields as createFuncClickLog but in a different order, followed by
     * one string pair per map entry.
     */
    public static LogEntity createEventLog(String event_id, HashMap<String, String> map) {
        StringBuffer sb = null;
        if (map != null && map.size() > 0) {
            sb = new StringBuffer();
            for (String key : map.keySet()) {
                // Each pair starts with its own comma so that it can follow "ref". Entries come in
                // HashMap iteration order, and a null value is written as the text "null" inside
                // quotes. A null or empty map adds nothing, so the object closes right after ref.
                sb.append(",\"").append(key).append("\":\"").append(map.get(key)).append("\"");
            }
        }
        String ref = null;
        if (BaseYMTApp.getInstance().getCurrentPage() == null)
            ref = "";
        else ref = BaseYMTApp.getInstance().getCurrentPage().getPageName();
        String xref = null;
        if (BaseYMTApp.getInstance().getCurrentPage() == null)
            xref = "";
        else xref = BaseYMTApp.getInstance().getCurrentPage().getPageId();
        String refExt = null;
        if (BaseYMTApp.getInstance().getCurrentPage() == null)
            refExt = "";
        else refExt = BaseYMTApp.getInstance().getCurrentPage().getRefExt();
        LogUtil.logDevTagB("createFuncClickEventLog event_id " + event_id + " ref " + ref);
        return new LogEntity("event", "{\"event_id\":\"" + event_id + "\", \"xref\":\"" + xref + "\", \"ref_ext\":\""
                + refExt + "\", \"ref\":\"" + ref + "\"" + (sb != null ? sb.toString() : "") + "}", System.currentTimeMillis());
    }

    /**
     * duration and weex_version go in as bare numbers and every other argument goes inside quotes;
     * a null string argument appears as "null" in quotes.
     */
    public static LogEntity createPageEventLog(String page_name,
                                               String xpage_name, String ref_ext, String ref, String xref,
                                               String last_ref_ext, long duration, String type, long weex_version) {
        return new LogEntity("page_event",
                "{\"page_name\":\"" + page_name + "\"," +
                        "\"xpage_name\":\"" + xpage_name + "\"," +
                        "\"ref_ext\":\"" + ref_ext + "\"," +
                        "\"xref\":\"" + xref + "\"," +
                        "\"last_ref_ext\":\"" + last_ref_ext + "\"," +
                        "\"ref\":\"" + ref + "\"," +
                        "\"duration\":" + duration + "," +
                        "\"type\":\"" + type + "\"," +
                        "\"weex_version\":" + weex_version + "}",
                System.currentTimeMillis());
    }

    /**
     * Same layout as createPageEventLog, with renderTime inserted as a bare number between
     * duration and type.
     */
    public static LogEntity createPageEventLogWithRenderTime(String page_name,
                                                             String xpage_name, String ref_ext, String ref, String xref,
                                                             String last_ref_ext, long duration, long renderTime, String type, long weex_version) {
        return new LogEntity("page_event",
                "{\"page_name\":\"" + page_name + "\"," +
                        "\"xpage_name\":\"" + xpage_name + "\"," +
                        "\"ref_ext\":\"" + ref_ext + "\"," +
                        "\"xref\":\"" + xref + "\"," +
                        "\"last_ref_ext\":\"" + last_ref_ext + "\"," +
                        "\"ref\":\"" + ref + "\"," +
                        "\"duration\":" + duration + "," +
                        "\"renderTime\":" + renderTime + "," +
                        "\"type\":\"" + type + "\"," +
                        "\"weex_version\":" + weex_version + "}",
                System.currentTimeMillis());
    }

    public static LogEntity createDataErrorLog(String error) {
        return new LogEntity("data_error", error);
    }

    public static LogEntity createServerErrorLog(RequestErrorEntity requestErrorEntity) {
        // Overwrites the caller's level field before serializing, so the passed entity still holds
        // "FATAL" afterwards.
        requestErrorEntity.level = "FATAL";//默认是FATAl吧
        return new LogEntity("server_error", new Gson().toJson(requestErrorEntity));
    }

    /**
     * Carries no page referrer fields. For "launch" with no map, duration 1200 and count 1, the
     * body is {"event_id":"launch", "duration":1200, "count":1}; map entries are appended the same
     * way as in createEventLog.
     */
    public static LogEntity createAppStatLog(String event_id, HashMap<String, String> map, long duration, int count) {
        StringBuffer sb = null;
        if (map != null && map.size() > 0) {
            sb = new StringBuffer();
            for (String key : map.keySet()) {
                sb.append(",\"").append(key).append("\":\"").append(map.get(key)).append("\"");
            }
        }
        return new LogEntity("app_stat", "{\"event_id\":\"" + event_id + "\", \"duration\":" + duration + ", \"count\":" + count + (sb != null ? sb.toString() : "") + "}", System.currentTimeMillis());
    }

    /**
     * Serializes an AppStatEntity with Gson. Any exception is logged and null is returned, so
     * callers must allow for a null entity.
     */
    public static LogEntity createStatLog(String category,String name,long duration){
        try {
            return new LogEntity("stat",new Gson().toJson(new AppStatEntity(category,name,duration)),System.currentTimeMillis());
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The page event PageLogManager writes when a page ends: its stay and, when a render was
     * recorded, its load time; the ref fields are those of the current page, empty without one.
     */
    public static LogEntity createPageLogEntity(String page_name, Long duration, long loadDuration) {
        // The current page is read once here and reused for all three referrer fields.
        PageEventActivity page = BaseYMTApp.getInstance().getCurrentPage();
        String ref = page == null ? "" : page.getPageName();
        String xref = page == null ? "" : page.getPageId();
        String refExt = page == null ? "" : page.getRefExt();
        // duration is a Long that is unboxed here, so a null value throws NullPointerException.
        // type is fixed to "page" and weex_version to 0, and xpage_name and last_ref_ext are left
        // empty.
        return createPageEventLogWithRenderTime(page_name, "", refExt, ref, xref, "", duration, loadDuration, "page", 0);
    }
}
