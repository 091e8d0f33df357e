/*
 * Receives Weex performance-monitor callbacks and keeps only page stage timing, while the
 * property, stats, event and sub-procedure hooks ignore their input. onStage stores each stage's
 * timestamp, prints it in debug builds, and pairs two stages: the wxRenderTimeOrigin timestamp is
 * held so that a later wxNewFsRender stage can log the render duration. Appear and disappear only
 * write debug logs, and report URLs pass through unchanged.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.performance.IWXApmMonitorAdapter;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class WeexApmAdapter implements IWXApmMonitorAdapter {

    /**
     * Latest timestamp per stage name; a repeated stage overwrites the earlier value, and nothing
     * in this class reads the map back.
     */
    private HashMap<String, Long> stageTimes = new HashMap<>();

    /**
     * Stays 0 until wxRenderTimeOrigin arrives, so a wxNewFsRender seen before it logs its raw
     * timestamp as the duration.
     */
    private long renderOriginTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    public void addProperty(String s, Object o) {

    }

    @Override
    public void addStats(String s, double v) {

    }

    @Override
    public void onAppear() {
        LogUtil.d("onAppear");
    }

    @Override
    public void onDisappear() {
        LogUtil.d("onDisappear");
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onEvent(String s, Object o) {

    }

    @Override
    public void onStage(String stage, long time) {
        stageTimes.put(stage, time);
        if(YmtPluginApp.DEBUG()){
            Log.d("weex_page", "YmtWeexPageApmAdapter onStage: " + stage + ":" + timeFormat.format(time),
                    "com/ymt360/app/mass/weex/adapter/WeexApmAdapter");
        }
        if ("wxRenderTimeOrigin".equals(stage)) {
            renderOriginTime = time;
        }
        // Example: an origin of 1000 and a first-screen render at 1350 log "350ms".
        if ("wxNewFsRender".equals(stage)){
            com.tencent.mars.xlog.Log.i("weex_sdk_render_time", (time - renderOriginTime) + "ms");
        }

    }

    @Override
    public void onStart(String s) {

    }

    @Override
    public void onSubProcedureEvent(String s, String s1) {

    }

    @Override
    public void onSubProcedureStage(String s, String s1) {

    }

    @Override
    public String parseReportUrl(String s) {
        LogUtil.d(s);
        return s;
    }

    @Override
    public void setSubProcedureProperties(String s, String s1, Object o) {

    }

    @Override
    public void setSubProcedureStats(String s, String s1, double v) {

    }
}
