/*
 * Holds two process-wide executors created at class load. One is a fixed-size pool over an
 * unbounded queue whose threads time out after 5 seconds idle; the other is a cached pool with no
 * core threads that creates threads on demand and reclaims them after 60 seconds. Both share one
 * thread factory that makes non-daemon threads at priority 5 with numbered names. The getters
 * return these shared instances, so shutting one down affects every caller.
 */
package com.cyrotec.app.launcher.ymtinternal.utils;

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

/**
 * 线程池管理类，描述：1. 创建线程池的时候设置allowCoreThreadTimeOut为true，允许核心线程超时退出，默认为false; 2.
 * 创建一个核心线程数为0的缓存线程池；
 */
public class DispatcherExecutor {
    private static final int THREAD_PRIORITY = 5;
    private static final int CPU_COUNT_PLUS_ONE = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Equals the processor count clamped to 2..5: 8 processors give min(8, 5) = 5, and 1 processor
     * gives max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT_PLUS_ONE - 1, 5));
    private static final int POOL_SIZE = CORE_POOL_SIZE;
    private static final BlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<>();
    private static final ThreadFactory THREAD_FACTORY = new DefaultThreadFactory();
    /**
     * Rejected tasks are passed on to the executor returned by ShadowExecutors.f instead of being
     * dropped or throwing.
     */
    private static final RejectedExecutionHandler REJECTION_HANDLER = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(final Runnable r, ThreadPoolExecutor executor) {
            ShadowExecutors.f("\u200bcom.ymt360.app.launcher.ymtinternal.utils.DispatcherExecutor$1").execute(r);
        }
    };

    private static ThreadPoolExecutor executor = new ShadowThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 5L,
            TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY, REJECTION_HANDLER, "\u200bcom.ymt360.app.launcher.ymtinternal.utils.DispatcherExecutor", true);
    private static ExecutorService cachedExecutor = new ShadowThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), THREAD_FACTORY, "\u200bcom.ymt360.app.launcher.ymtinternal.utils.DispatcherExecutor", true);

    static {
        // Without this the fixed pool's core threads would never exit; with it, idle threads end
        // after 5 seconds and new ones are created on the next submit.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    private static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Shared across factory instances so each factory gets a distinct pool number in its
         * thread names.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup mGroup;
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);
        private final String mNamePrefix;

        DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            mGroup = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            mNamePrefix = "YmtTaskPool-" + POOL_NUMBER.getAndIncrement() + "-Thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new ShadowThread(mGroup, r, mNamePrefix + mThreadNumber.getAndIncrement(), 0, "\u200bcom.ymt360.app.launcher.ymtinternal.utils.DispatcherExecutor$DefaultThreadFactory");
            // The new thread may inherit daemon status and priority from its creator, so both are
            // reset to keep pool threads non-daemon at priority 5.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != THREAD_PRIORITY) {
                t.setPriority(THREAD_PRIORITY);
            }
            return t;
        }
    }
}
