/*
 * Task base whose only change is that it runs on the main thread.
 */
package com.cyrotec.app.launcher.task;

/**
 * 运行在主线程中的任务
 */


public abstract class BaseMainTask extends BaseTask {
    @Override
    public boolean isRunOnMainThread() {
        return true;
    }
}
