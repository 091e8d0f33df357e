package com.cyrotec.lib.launcher.task;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * A start-up task of the launcher library; its dependencies are named by class.
 */
public interface IBaseTask {
    ExecutorService getExecutor();

    boolean isMainThreadOnly();

    List<Class<? extends BaseTask>> getDependencies();

    boolean isSkippable();

    int getPriority();

    boolean isEnabled();

    boolean isCritical();

    boolean isRunOnLaunch();

    void execute();
}
