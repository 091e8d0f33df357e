// Stand-in for the Weex SDK (com.taobao.weex): receives an instance's performance stages and figures.
package com.taobao.weex.performance;

public interface IWXApmMonitorAdapter {
    void onStart(String instanceId);

    void onEnd();

    void onEvent(String name, Object value);

    void onStage(String name, long timestamp);

    void addProperty(String key, Object value);

    void addStats(String key, double value);

    void onAppear();

    void onDisappear();

    String parseReportUrl(String originUrl);

    void onSubProcedureStage(String procedureName, String stageName);

    void onSubProcedureEvent(String procedureName, String eventName);

    void setSubProcedureStats(String procedureName, String name, double value);

    void setSubProcedureProperties(String procedureName, String name, Object value);
}
