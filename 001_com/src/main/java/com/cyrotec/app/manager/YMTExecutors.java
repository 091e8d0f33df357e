/*
 * Holds one process-wide set of four thread pools, created on first use and handed out by static
 * getters. getInstance publishes the set with a compare-and-set, so concurrent first callers all
 * get the same set, and any extra set built in the race is shut down. The getters differ only in
 * which pool they return, and the default and discard-latest getters return the same pool.
 */
package com.cyrotec.app.manager;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.util.RxThreadFactory;

public class YMTExecutors {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final AtomicReference<YMTExecutors> instance = new AtomicReference<>();

    public static ThreadPoolExecutor getDefaultExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1078, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ThreadPoolExecutor) result.result;
        }
        // This pool drops new work quietly once it is full, so the caller gets no exception and no
        // sign that the task was lost.
        return getInstance().abortLatestExecutor;
    }

    public static ThreadPoolExecutor getDiscardLatestExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1079, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ThreadPoolExecutor) result.result;
        }
        return getInstance().abortLatestExecutor;
    }

    public static ThreadPoolExecutor getQueueExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1080, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ThreadPoolExecutor) result.result;
        }
        return getInstance().queueExecutor;
    }


    public static ThreadPoolExecutor getNewThreadExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1081, new Class[0], ThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ThreadPoolExecutor) result.result;
        }
        return getInstance().newThreadExecutor;
    }

    private static YMTExecutors getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1077, new Class[0], YMTExecutors.class);
        if (result.isSupported) {
            return (YMTExecutors) result.result;
        }
        // Loops again only when another thread won the compare-and-set; the next pass reads and
        // returns the winner's set.
        while (true) {
            YMTExecutors current = instance.get();
            if (current != null) {
                return current;
            }
            current = new YMTExecutors();
            if (instance.compareAndSet(null, current)) {
                return current;
            }
            // The losing set was never handed out, so shutting it down affects no caller.
            current.shutdownExecutors();
        }
    }

    private YMTExecutors() {
        ShadowExecutors.g("\u200bcom.ymt360.app.manager.YMTExecutors");
    }

    /**
     * It runs 5 core threads, then queues 5 tasks, then grows to 50 threads; with 50 busy and 5
     * waiting, a new task pushes out the oldest waiting one.
     */
    private final ThreadPoolExecutor abortOldestExecutor = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(5), new RxThreadFactory("ioAbortOldest-"), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Same sizes, but the newest task is the one dropped: with 50 running and 5 queued, the 56th
     * task at once is discarded.
     */
    private final ThreadPoolExecutor abortLatestExecutor = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(5), new RxThreadFactory("ioAbortLatest-"), new ThreadPoolExecutor.DiscardPolicy());


    /**
     * Threads past 5 start only once 200 tasks are waiting; beyond 50 running and 200 waiting, the
     * oldest waiting task is dropped.
     */
    private final ThreadPoolExecutor queueExecutor = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(200), new RxThreadFactory("ioQueue-"), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * There is no queue and no core thread, so each task goes to an idle thread or a new one, and
     * a thread idle for 60 seconds ends.
     */
    private final ThreadPoolExecutor newThreadExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new RxThreadFactory("ioNewThread-"), new ThreadPoolExecutor.DiscardOldestPolicy());


    synchronized void shutdownExecutors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // shutdown lets running and queued tasks finish; tasks given to these pools afterwards are
        // silently dropped by their policies.
        abortOldestExecutor.shutdown();
        abortLatestExecutor.shutdown();
        queueExecutor.shutdown();
        newThreadExecutor.shutdown();
    }

    // The pools under the names other callers use.

    public static ThreadPoolExecutor getExecutor() {
        return getDefaultExecutor();
    }

    public static ThreadPoolExecutor getBackgroundExecutor() {
        return getQueueExecutor();
    }
}
