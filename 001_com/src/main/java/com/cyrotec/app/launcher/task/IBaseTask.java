/*
 * Contract for a launcher task: enablement, main-thread, async and main-process-only flags,
 * dependency classes, executor, thread priority and the work in run().
 */
package com.cyrotec.app.launcher.task;

import java.util.List;
import java.util.concurrent.ExecutorService;

public interface IBaseTask {
    boolean isEnabled();

    boolean isRunOnMainThread();

    boolean isAsync();

    /**
     * @return the current task`s dependency tasks
     */
    List<Class<? extends BaseTask>> getDependencies();

    boolean isMainProcessOnly();

    ExecutorService getExecutor();

    int priority();

    void  run();
}
