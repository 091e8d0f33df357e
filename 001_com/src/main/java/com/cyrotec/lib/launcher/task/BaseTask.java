/*
 * Base for launcher tasks that supplies default settings and a latch that holds a task back until
 * the tasks it depends on are done. awaitDependencies blocks until releaseDependency has been
 * called once for each entry in getDependencies(). finished is a separate volatile flag set
 * through setFinished.
 */
package com.cyrotec.lib.launcher.task;

import android.content.Context;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.lib.launcher.YmtTaskDispatcher;
import com.cyrotec.lib.launcher.ymtinternal.utils.DispatcherExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public abstract class BaseTask implements IBaseTask {

    /**
     * context and mainProcess are read from YmtTaskDispatcher as each task object is built, so
     * they reflect its state at that moment.
     */
    protected Context context = YmtTaskDispatcher.getContext();

    protected boolean mainProcess = YmtTaskDispatcher.isMainProcess();
    // dependencies.size()
    private final CountDownLatch dependencyLatch = new CountDownLatch(
            (null == getDependencies()) ? 0 : getDependencies().size());

    // 阻塞当前线程，直至所有依赖的 Task 被执行完毕
    public void awaitDependencies() {
        try {
            // With no dependencies the count is 0 and await returns at once. On interrupt the
            // exception is logged and the method returns even if dependencies are still pending.
            dependencyLatch.await();
        } catch (InterruptedException e) {
            LocalLog.log(e, "com/ymt360/lib/launcher/task/BaseTask");
            e.printStackTrace();
        }
    }

    // 一个被依赖的 Task 执行完毕，计数减一
    public void releaseDependency() {
        // Calls beyond the count change nothing, since a CountDownLatch never goes below zero.
        dependencyLatch.countDown();
    }

    // 运行在哪个线程
    @Override
    public ExecutorService getExecutor() {
        return DispatcherExecutor.getCachedExecutor();
    }

    private volatile boolean finished; // 当前Task是否执行完毕，使用 volatile 保证多线程下可见性

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean isMainThreadOnly() {
        return false;
    }

    // 执行 task 前需要等待执行完毕的 Task
    @Override
    public List<Class<? extends BaseTask>> getDependencies() {
        // Overrides run during BaseTask's field initialization, before the subclass's own fields
        // are set, so the list must not depend on them. Its size fixes the latch count: two
        // classes give 2, and null gives 0.
        return null;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isCritical() {
        return false;
    }

    @Override
    public boolean isRunOnLaunch(){
        return false;
    }

}
