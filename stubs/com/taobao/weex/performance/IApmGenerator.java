// Stand-in for the Weex SDK (com.taobao.weex): makes the performance monitor of an instance type.
package com.taobao.weex.performance;

public interface IApmGenerator {
    IWXApmMonitorAdapter generateApmInstance(String type);
}
