package com.cyrotec.lib.launcher;

import com.cyrotec.app.launcher.entry.YmtTaskEntry;
import com.cyrotec.lib.launcher.task.BaseTask;
import com.cyrotec.lib.launcher.ymtinternal.dispatch.DispatchRunnable;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the launcher library's tasks: main-thread-only tasks on the calling thread, the others on
 * their executors; a task starts its work once the tasks it depends on are done. The context and
 * process come from the app launcher's dispatcher (set by its init).
 */
public class YmtTaskDispatcher {
    private final List<BaseTask> tasks = new ArrayList<>();
    private final List<BaseTask> done = new ArrayList<>();
    private YmtLauncherLogger statsRecorder = new YmtLauncherLogger() {
        @Override
        public void recordTask(YmtTaskEntry taskEntry) {
        }
    };

    public static Context getContext() {
        return com.cyrotec.app.launcher.YmtTaskDispatcher.getContext();
    }

    public static boolean isMainProcess() {
        return com.cyrotec.app.launcher.YmtTaskDispatcher.isMainProcess();
    }

    public YmtTaskDispatcher addTask(BaseTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    public void start() {
        List<BaseTask> mainTasks = new ArrayList<>();
        for (BaseTask task : tasks) {
            if (!task.isEnabled()) {
                notifyChildren(task);
            } else if (task.isMainThreadOnly()) {
                mainTasks.add(task);
            } else {
                task.getExecutor().execute(new DispatchRunnable(task, this));
            }
        }
        for (BaseTask task : mainTasks) {
            new DispatchRunnable(task, this).run();
        }
    }

    /**
     * Releases one dependency of each task that depends on the finished one.
     */
    public void notifyChildren(BaseTask task) {
        for (BaseTask child : tasks) {
            List<Class<? extends BaseTask>> dependencies = child.getDependencies();
            if (dependencies != null && dependencies.contains(task.getClass())) {
                child.releaseDependency();
            }
        }
    }

    public synchronized void markTaskDone(BaseTask task) {
        task.setFinished(true);
        done.add(task);
    }

    public YmtLauncherLogger getStatsRecorder() {
        return statsRecorder;
    }

    public void setStatsRecorder(YmtLauncherLogger statsRecorder) {
        if (statsRecorder != null) {
            this.statsRecorder = statsRecorder;
        }
    }
}
