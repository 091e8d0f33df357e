/*
 * Base for launcher tasks that supplies a default for every IBaseTask option except run(), plus a
 * per-task CountDownLatch that gates execution on dependencies. The latch is sized from
 * getDependencies() at construction. Each countDown() releases one dependency, and
 * awaitDependencies() blocks until all are counted down.
 */
package com.cyrotec.app.launcher.task;

import android.content.Context;

import com.cyrotec.app.launcher.YmtTaskDispatcher;
import com.cyrotec.app.launcher.ymtinternal.utils.DispatcherExecutor;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public abstract class BaseTask implements IBaseTask {

    private final CountDownLatch dependencyLatch;
    private volatile boolean waiting;
    protected Context context = YmtTaskDispatcher.getContext();
    protected boolean mainProcess = YmtTaskDispatcher.isMainProcess();

    /**
     * getDependencies() is called here, inside the superclass constructor and before any subclass
     * field initializers run, so overrides must build their list without relying on subclass
     * instance fields.
     */
    public BaseTask() {
        // 每个依赖任务对应一次计数
        int size = getDependencies() == null ? 0 : getDependencies().size();
        dependencyLatch = new CountDownLatch(size);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    /**
     * @return the current task`s dependency tasks
     */
    @Override
    public List<Class<? extends BaseTask>> getDependencies() {
        return null;
    }

    @Override
    public boolean isMainProcessOnly() {
        return false;
    }

    @Override
    public ExecutorService getExecutor() {
        return DispatcherExecutor.getCachedExecutor();
    }

    public boolean getWaiting(){
        return waiting;
    }

    public void countDown(){
        dependencyLatch.countDown();
    }

    public void setWaiting(boolean wait){
        this.waiting = wait;
    }

    public void awaitDependencies() {
        try {
            // With no dependencies the count is zero and this returns at once; an interrupt is
            // logged and swallowed, so the caller goes on to run the task.
            dependencyLatch.await();
        } catch (InterruptedException e) {
            LocalLog.log(e, "com/ymt360/app/launcher/task/BaseTask");
            e.printStackTrace();
        }
    }

    @Override
    public int priority() {
        return 10;
    }

}
