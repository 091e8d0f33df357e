package com.cyrotec.app.fetchers.api;

import android.annotation.TargetApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Policy on when async requests are executed.
 * <p/>
 * <p>Each dispatcher uses an {@link ExecutorService} to run calls internally.  If you supply your
 * own executor, it should be able to run {@linkplain #getMaxRequests the configured maximum} number
 * of calls concurrently.
 * <p/>
 * <p>Note that the host limit is frequently more restrictive than the maximum requests.
 * For example, the default dispatcher allows 20 outstanding requests, but only 3 which goes to the
 * same host.
 */
@TargetApi(9)
public final class APIDispatcher {
    /**
     * Requests waiting to run.
     */
    private final Deque<APIRunnable> readyQueue = new ArrayDeque<APIRunnable>();
    /**
     * Running asynchronous calls.
     */
    private final Deque<APIRunnable> runningQueue = new ArrayDeque<APIRunnable>();

    /**
     * The max number of requests to execute concurrently.
     */
    private int maxRequests = 20;

    /**
     * The maximum number of requests for each host to execute concurrently.
     */
    private int maxRequestsPerHost = 3;

    /**
     * Executes calls. Created lazily.
     */
    private ExecutorService executorService;

    /**
     * The supplied executor is used as given, and executorService() never replaces it with its own
     * pool.
     */
    public APIDispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public APIDispatcher() {
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Byte(daemon ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 673, new Class[]{String.class, Boolean.TYPE}, ThreadFactory.class);
        if (proxyResult.isSupported) {
            return (ThreadFactory) proxyResult.result;
        }
        return new APIThreadFactory(name, daemon);
    }

    /**
     * Creates named threads with the given daemon flag.
     */
    public static final class APIThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        final String name;
        final boolean daemon;

        APIThreadFactory(String name, boolean daemon) {
            this.name = name;
            this.daemon = daemon;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 683, new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            // All threads from one factory share a single name.
            Thread result = new Thread(runnable, name);
            result.setDaemon(daemon);
            return result;
        }
    }

    /**
     * Created on first use under the lock, so only one pool ever exists. With a core size of 0 and
     * a SynchronousQueue, each task is handed straight to an idle thread or a new one, and idle
     * threads die after 60 s. The real concurrency cap comes from maxRequests and
     * maxRequestsPerHost, not from the pool.
     */
    public synchronized ExecutorService executorService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], ExecutorService.class);
        if (proxyResult.isSupported) {
            return (ExecutorService) proxyResult.result;
        }
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), createThreadFactory("api Dispatcher", false));
        }
        return executorService;
    }

    /**
     * Returns the maximum number of requests to execute concurrently.
     */
    public synchronized int getMaxRequests() {
        return maxRequests;
    }

    public synchronized void setMaxRequests(int maxRequests) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxRequests)}, this, changeQuickRedirect, false, 675, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Values below 1 are rejected. Raising the limit starts waiting calls at once, while
        // lowering it stops nothing that is already running.
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        promoteCalls();
    }

    /**
     * Returns the maximum number of requests for each host to execute concurrently.
     */
    public synchronized int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    public synchronized void setMaxRequestsPerHost(int maxRequestsPerHost) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxRequestsPerHost)}, this, changeQuickRedirect, false, 676, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (maxRequestsPerHost < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
        }
        this.maxRequestsPerHost = maxRequestsPerHost;
        promoteCalls();
    }

    /**
     * A call runs at once only when both the global limit and its host's limit have room.
     * Otherwise it waits in readyQueue in arrival order. With the defaults, a fourth call to one
     * host waits even when only 3 calls are running in total.
     */
    synchronized void enqueue(APIRunnable call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 677, new Class[]{APIRunnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (runningQueue.size() < maxRequests && runningCallsForHost(call) < maxRequestsPerHost) {
            runningQueue.add(call);
            executorService().execute(call);
        } else {
            readyQueue.add(call);
        }
    }

    /**
     * Must be called for every call that was started, or its slot stays taken and waiting calls
     * for that host may never start. A call that is not in runningQueue changes nothing except
     * triggering another promotion pass.
     */
    synchronized void finished(APIRunnable call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 678, new Class[]{APIRunnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!runningQueue.remove(call)) //已经从队列中移除掉了。
        {
        }
        promoteCalls();
    }

    /**
     * Callers must already hold this object's lock. Calls whose host is full are skipped but keep
     * their place, so later calls to other hosts can overtake them.
     */
    private void promoteCalls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 679, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (runningQueue.size() >= maxRequests) return; // Already running max capacity.
        if (readyQueue.isEmpty()) return; // No ready calls to promote.

        for (Iterator<APIRunnable> i = readyQueue.iterator(); i.hasNext(); ) {
            APIRunnable call = i.next();
            if (runningCallsForHost(call) < maxRequestsPerHost) {
                i.remove();
                runningQueue.add(call);
                executorService().execute(call);
            }

            // Checked after each promotion so the scan stops the moment the global limit is
            // reached.
            if (runningQueue.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * Returns the number of running calls that share a host with {@code call}.
     */
    private int runningCallsForHost(APIRunnable call) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 680, new Class[]{APIRunnable.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // host() must be non-null for every running call, because equals is invoked on it.
        int result = 0;
        for (APIRunnable c : runningQueue) {
            if (c.host().equals(call.host())) result++;
        }
        return result;
    }

    /**
     * The count can change as soon as the lock is released.
     */
    public synchronized int getRunningCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 681, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return runningQueue.size();
    }

    public synchronized int getQueuedCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 682, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return readyQueue.size();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
