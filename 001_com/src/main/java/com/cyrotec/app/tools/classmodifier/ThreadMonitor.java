/*
 * Watches the thread count against a threshold and renames worker threads. setMonitorReport
 * installs the reporter and the limits that notifyNewThread then checks. The defaults are 120
 * threads and a step of 10.
 */
package com.cyrotec.app.tools.classmodifier;

import com.didiglobal.booster.instrument.ShadowThread;

public class ThreadMonitor {
    private static MonitorReporter reporter;
    private static int thresholdNumber = 120;
    private static int periodNumber = 10;

    /**
     * With the defaults, 120 active threads calls reportFirst, 130 and 140 call reportBeatHeart,
     * and 125 calls nothing. Without a reporter, nothing is reported.
     */
    public static void notifyNewThread() {
        int active = Thread.activeCount();
        if (active == thresholdNumber && reporter != null) {
            reporter.reportFirst();
        }
        // 线程数超过阈值后每增加一个增量时上报一次心跳
        if (active > thresholdNumber && (active - thresholdNumber) % periodNumber == 0 && reporter != null) {
            reporter.reportBeatHeart();
        }
    }

    public static void preRunAction(String threadName, String pageName) {
        // Only non-main threads are renamed, to pageName-threadName passed through ShadowThread's
        // name builder.
        if (!Thread.currentThread().getName().equals("main")) { // 如果该线程不是主线程
            Thread.currentThread().setName(
                    ShadowThread.makeThreadName(pageName + "-" + threadName, "\u200Bcom.ymt360.app.tools.classmodifier.ThreadMonitor")); // 则将该线程名改为 自定义的线程名
        }
    }

    /**
     * The increment must be nonzero, because notifyNewThread takes the count modulo it once the
     * threshold is passed.
     */
    public static void setMonitorReport(MonitorReporter reporter, int threshold, int increment) {
        ThreadMonitor.reporter = reporter; // 上报类的引用
        ThreadMonitor.thresholdNumber = threshold; // 阈值
        ThreadMonitor.periodNumber = increment; // 增量
    }

    public interface MonitorReporter {
        void reportFirst();

        void reportBeatHeart();
    }

}
