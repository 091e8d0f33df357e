package com.lorritor;

import com.lorritor.module.LogBean;
import com.lorritor.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's log lines of one flow until reset.
 */
public class LogReporter2 {
    private static final List<LogBean.BodyBean> lines = new ArrayList<>();

    public static synchronized void addManual(LogBean.BodyBean body, int priority) {
        add(body);
    }

    public static synchronized void addByStage(LogTypes.LogStage stage, LogBean.BodyBean body, boolean immediate) {
        add(body);
    }

    public static synchronized void addOnResult(LogBean.BodyBean body) {
        add(body);
    }

    public static synchronized void addAgreement(LogBean.BodyBean body, boolean immediate) {
        add(body);
    }

    public static synchronized void reset() {
        lines.clear();
    }

    private static void add(LogBean.BodyBean body) {
        if (body != null) {
            lines.add(body);
            ULog.i("LogReporter2", body.event + " " + body.level + " " + body.details);
        }
    }
}
