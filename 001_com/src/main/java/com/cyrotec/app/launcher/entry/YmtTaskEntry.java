package com.cyrotec.app.launcher.entry;

/**
 * Timing record for one finished task; both durations are in milliseconds.
 */
public class YmtTaskEntry {
    public String taskName;
    public long waitingTime;
    public long executionTime;
    public String threadName;
    public long threadId;

    @Override
    public String toString() {
        return " \n[当前执行的Task任务:" + taskName + "]\n" +
                "[等待依赖任务执行时间:" + waitingTime+ "]\n" +
                "[任务执行时间:" + executionTime + "]\n" +
                "[任务执行线程:" + threadName + "]\n" +
                "[任务线程Id:" + threadId + "]\n";
    }
}
