/*
 * Runs one BaseTask on the thread it is given. It sets the thread priority from the task, blocks
 * until the task's dependencies are counted down, runs the task, then logs timing through the
 * dispatcher's logger and tells the dispatcher the task is done. Instrumentation hooks bracket the
 * whole run.
 */
package com.cyrotec.app.launcher.ymtinternal.dispatch;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.launcher.YmtTaskDispatcher;
import com.cyrotec.app.launcher.entry.YmtTaskEntry;
import com.cyrotec.app.launcher.task.BaseTask;

/**
 * 启动任务Runnable
 */

@NBSInstrumented
public class DispatchRunnable implements Runnable {

    private final BaseTask mTask;

    private final YmtTaskDispatcher mTaskDispatcher;

    public DispatchRunnable(BaseTask task, YmtTaskDispatcher taskDispatcher) {
        this.mTask = task;
        this.mTaskDispatcher = taskDispatcher;
    }

    private void log(String msg) {
        mTaskDispatcher.getLogger().i("ymt360_launcher", msg);
    }

    private void printTaskLog(long taskTime, long waitTime){
        // Cost is measured from taskTime, taken after the dependency wait, so it excludes the wait
        // that is reported separately.
        long finishTime = System.currentTimeMillis();
        long executionTime = finishTime - taskTime;
        YmtTaskEntry entry = new YmtTaskEntry();
        entry.name = mTask.getClass().getSimpleName();
        entry.waitingTime = waitTime;
        entry.costTime = executionTime;
        entry.threadName = Thread.currentThread().getName();
        entry.threadId = Thread.currentThread().getId();
        mTaskDispatcher.getLogger().logEntry(entry);
    }

    @Override
    public void run() {

        NBSRunnableInstrumentation.preRunMethod(this);
        // This sets the current thread's priority, which stays in effect for later work on a
        // pooled thread.
        android.os.Process.setThreadPriority(mTask.priority());

        long startTimeMark = System.currentTimeMillis();


        //等待依赖任务执行完成
        mTask.awaitDependencies();
        // Time blocked on dependencies; near zero for a task without any.
        long waitTime = System.currentTimeMillis() - startTimeMark;

        long taskTimeMark = System.currentTimeMillis();

        mTask.run();

        printTaskLog(taskTimeMark, waitTime);

        if ( mTaskDispatcher != null) {
            // Reached only if run() returns normally; an exception skips the timing log, these
            // notifications and the post-run hook.
            mTaskDispatcher.onTaskFinished(mTask);
            mTaskDispatcher.markTaskDone(mTask);
        }
        log(mTask.getClass().getSimpleName() + " finished");
        NBSRunnableInstrumentation.sufRunMethod(this);

    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
}
