/*
 * Runs one launcher task on a pool thread. It sets the thread's priority from the task, blocks
 * until the task's dependencies finish, executes the task, and records how long it waited and ran
 * with the dispatcher's stats recorder. Unless the task is skippable, it then has the dispatcher
 * notify the task's children and mark the task done, all inside a trace section named after the
 * task class.
 */
package com.cyrotec.lib.launcher.ymtinternal.dispatch;

import android.os.Process;

import androidx.core.os.TraceCompat;

import com.cyrotec.lib.launcher.YmtTaskDispatcher;
import com.cyrotec.app.launcher.entry.YmtTaskEntry;
import com.cyrotec.lib.launcher.task.BaseTask;

public class DispatchRunnable implements Runnable {
    private final BaseTask task;
    private YmtTaskDispatcher dispatcher;


    public DispatchRunnable(BaseTask task, YmtTaskDispatcher dispatcher) {
        this.task = task;
        this.dispatcher = dispatcher;
    }


    @Override
    public void run() {
        TraceCompat.beginSection(task.getClass().getSimpleName());
        Process.setThreadPriority(task.getPriority());
        long startTime = System.currentTimeMillis();
        // 等待依赖任务完成
        task.awaitDependencies();
        //等待依赖任务的时间
        long waitTime = System.currentTimeMillis() - startTime;
        //任务执行时的开始时间
        long execStartTime = System.currentTimeMillis();
        // 执行任务
        task.execute();
        // Waiting and running are timed separately. For example, a start at 100 ms, dependencies
        // done at 130 and execute ending at 180 give a waitingTime of 30 and a costTime of 50.
        reportStats(execStartTime, waitTime);
        /**
         * 任务未被跳过时，通知其子任务并标记该任务完成
         */
        if (!task.isSkippable()) {
            if (dispatcher != null) {
                dispatcher.notifyChildren(task);
                dispatcher.markTaskDone(task);
            }
        }
        TraceCompat.endSection();
    }

    /**
     * Entries are named by the task's simple class name, so two tasks of the same class produce
     * entries with the same name.
     */
    private void reportStats(long startTime, long waitTime) {
        //统计任务运行状态
        long currentTime = System.currentTimeMillis();
        long runTime = currentTime - startTime;
        YmtTaskEntry ymtTaskEntry = new YmtTaskEntry();
        ymtTaskEntry.name = task.getClass().getSimpleName();
        ymtTaskEntry.waitingTime = waitTime;
        ymtTaskEntry.costTime = runTime;
        ymtTaskEntry.threadName = Thread.currentThread().getName();
        ymtTaskEntry.threadId = Thread.currentThread().getId();
        dispatcher.getStatsRecorder().recordTask(ymtTaskEntry);
    }


}
