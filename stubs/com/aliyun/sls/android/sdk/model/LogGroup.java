// Stand-in for Aliyun SLS (log service) (not served by any registry): no SLS endpoint is reachable, so posts fail with LogException; records are kept in memory.
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private String topic = "";
    private String source = "";
    private final List<Log> logs = new ArrayList<>();

    public LogGroup() {
    }

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutTopic(String topic) {
        this.topic = topic;
    }

    public void PutSource(String source) {
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    public List<Log> getLogs() {
        return logs;
    }

    public String getTopic() {
        return topic;
    }
}
