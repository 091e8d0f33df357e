/*
 * Plain data holder for one task's timing record: its name, milliseconds waiting on dependencies
 * and running, and the thread; toString prints labelled lines.
 */
package com.cyrotec.app.launcher.entry;

public class YmtTaskEntry {
    public String name;
    public long waitingTime;
    public long costTime;
    public String threadName;
    public long threadId;

    @Override
    public String toString() {
        return " \n[当前执行的Task任务:" + name + "]\n" +
                "[等待依赖任务执行时间:" + waitingTime+ "]\n" +
                "[任务执行时间:" + costTime + "]\n" +
                "[任务执行线程:" + threadName + "]\n" +
                "[任务线程Id:" + threadId + "]\n";
    }
}
