package com.cyrotec.app.launcher;

import android.content.Context;
import android.os.Looper;

import com.cyrotec.app.launcher.log.DefaultLauncherLoggerImpl;
import com.cyrotec.app.launcher.log.ILauncherLogger;
import com.cyrotec.app.launcher.task.BaseTask;
import com.cyrotec.app.launcher.utils.ProcessUtils;
import com.cyrotec.app.launcher.ymtinternal.dispatch.DispatchRunnable;
import com.cyrotec.app.launcher.ymtinternal.sort.TaskSortUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs start-up tasks in dependency order: a task starts once the tasks it depends on are done.
 * Main-thread tasks run on the thread that calls start(); the others on their executors. await()
 * blocks until every background task that is not async is done.
 */
public class YmtTaskDispatcher {
    private static final long WAIT_TIMEOUT_MS = 10000;

    private static Context sContext;
    private static boolean sMainProcess;

    private final List<BaseTask> tasks = new ArrayList<>();
    private final List<Class<? extends BaseTask>> taskClasses = new ArrayList<>();
    private final Map<Class<? extends BaseTask>, List<BaseTask>> dependents = new HashMap<>();
    private final List<BaseTask> mustWait = new ArrayList<>();
    private CountDownLatch waitLatch;
    private ILauncherLogger logger = new DefaultLauncherLoggerImpl();

    /**
     * Must run before the first task is made: tasks read the context when they are created.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMainProcess = ProcessUtils.isMainProcess(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isMainProcess() {
        return sMainProcess;
    }

    public static YmtTaskDispatcher createInstance() {
        return new YmtTaskDispatcher();
    }

    public YmtTaskDispatcher addTask(BaseTask task) {
        if (task == null) {
            return this;
        }
        tasks.add(task);
        taskClasses.add(task.getClass());
        if (task.getDependencies() != null) {
            for (Class<? extends BaseTask> dependency : task.getDependencies()) {
                List<BaseTask> list = dependents.get(dependency);
                if (list == null) {
                    list = new ArrayList<>();
                    dependents.put(dependency, list);
                }
                list.add(task);
            }
        }
        return this;
    }

    public ILauncherLogger getLogger() {
        return logger;
    }

    public void setLogger(ILauncherLogger logger) {
        if (logger != null) {
            this.logger = logger;
        }
    }

    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("start() must be called on the main thread");
        }
        List<BaseTask> sorted = TaskSortUtil.sortTasks(tasks, taskClasses);
        for (BaseTask task : sorted) {
            if (!task.isRunOnMainThread() && !task.isAsync() && runsHere(task)) {
                mustWait.add(task);
            }
        }
        waitLatch = new CountDownLatch(mustWait.size());
        List<BaseTask> mainTasks = new ArrayList<>();
        for (BaseTask task : sorted) {
            if (!runsHere(task)) {
                // A skipped task counts as done, so the tasks after it are not kept waiting.
                onTaskFinished(task);
            } else if (task.isRunOnMainThread()) {
                mainTasks.add(task);
            } else {
                task.getExecutor().execute(new DispatchRunnable(task, this));
            }
        }
        for (BaseTask task : mainTasks) {
            new DispatchRunnable(task, this).run();
        }
    }

    private boolean runsHere(BaseTask task) {
        return task.isEnabled() && !(task.isMainProcessOnly() && !sMainProcess);
    }

    public void await() {
        if (waitLatch == null) {
            return;
        }
        try {
            waitLatch.await(WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LocalLog.log(e, "com/ymt360/app/launcher/YmtTaskDispatcher");
        }
    }

    /**
     * Lets the tasks that depend on this one go on.
     */
    public void onTaskFinished(BaseTask task) {
        List<BaseTask> waiting = dependents.get(task.getClass());
        if (waiting != null) {
            for (BaseTask dependent : waiting) {
                dependent.countDown();
            }
        }
    }

    public void markTaskDone(BaseTask task) {
        if (mustWait.contains(task) && waitLatch != null) {
            waitLatch.countDown();
        }
    }
}
