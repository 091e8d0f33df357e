/*
 * Holds two shared static thread pools built from one thread factory. The fixed pool runs 2 to 5
 * threads on an unbounded queue, lets idle threads time out after five seconds, and hands rejected
 * tasks to another executor. The cached pool starts threads on demand with no upper limit and
 * drops them after sixty idle seconds. Callers reach both pools through the static getters.
 */
package com.cyrotec.lib.launcher.ymtinternal.utils;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DispatcherExecutor {
    private final static int DEFAULT_PRIORITY = 5; //默认线程优先级
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors() + 1; //根据CPU核心数设置核心线程池数量

    /**
     * Pool size is availableProcessors clamped to 2..5. With 8 processors, CPU_COUNT is 9 and
     * min(8, 5) gives 5. With 1 processor, min(1, 5) gives 1, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, DEFAULT_PRIORITY));
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;//取CPU核心数和5中较小的一个作为线程池数量大小，至少为2

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();//阻塞队列
    private static final DefaultThreadFactory threadFactory = new DefaultThreadFactory();
    private static final RejectedExecutionHandler rejectedHandler = (r, executor) -> ShadowExecutors.h("\u200bcom.ymt360.lib.launcher.ymtinternal.utils.DispatcherExecutor$1").execute(r);//被拒绝的任务交给备用线程池执行

    /**
     * Because the queue has no bound, work beyond the core threads waits in the queue.
     * MAX_POOL_SIZE therefore never grows the pool, and rejection happens only after shutdown.
     */
    private static ThreadPoolExecutor executor = new ShadowThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            5L,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory,
            rejectedHandler,
            "\u200bcom.ymt360.lib.launcher.ymtinternal.utils.DispatcherExecutor",
            true
    );

    private static ExecutorService cachedExecutor;

    static {
        // Lets even core threads exit after 5 idle seconds, so the pool can shrink to no threads
        // between bursts.
        executor.allowCoreThreadTimeOut(true);
        // A SynchronousQueue holds no tasks, so each submission goes to an idle thread or a newly
        // created one.
        cachedExecutor = new ShadowThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory,
                "\u200bcom.ymt360.lib.launcher.ymtinternal.utils.DispatcherExecutor", true);
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }


    /**
     * 该线程池的默认线程工厂
     */
    private static class DefaultThreadFactory implements ThreadFactory {

        //线程池的数量，原子累加
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        //线程组
        private final ThreadGroup group;
        //线程的数量，原子累加
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        //线程池名字前缀
        private final String namePrefix;

        //初始化线程名称，所属的线程组
        DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Only one factory instance is created and both pools share it. Every thread is
            // therefore named YmtTaskPool-1-Thread-N, with N counting across both pools.
            namePrefix = "YmtTaskPool-" + poolNumber.getAndIncrement() + "-Thread-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new ShadowThread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L,
                    "\u200bcom.ymt360.lib.launcher.ymtinternal.utils.DispatcherExecutor$DefaultThreadFactory");
            // Threads are made non-daemon and normal priority whatever the creating thread's
            // settings were.
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
