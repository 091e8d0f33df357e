package com.cyrotec.app.sdk.media.improve.thread;

import java.util.concurrent.Executor;

/**
 * 后台任务与主线程任务的执行器
 */
public interface IExecutor {
    Executor forBackgroundTasks();

    Executor forMainThreadTasks();
}
