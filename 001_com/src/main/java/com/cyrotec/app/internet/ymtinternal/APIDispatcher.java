/*
 * enqueue, finish and the setters are synchronized, so both deques are guarded by the dispatcher's
 * own lock. A runnable moves from pending to running either at once in enqueue, or later when
 * finish or a limit change calls promoteQueuedRequests. A running slot is freed only by finish.
 * The executor is created lazily when no executor is passed in.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.annotation.TargetApi;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches API requests to an executor, limiting the number of requests running at once
 * in total and per URL. Requests over the limits wait in a FIFO queue until running ones finish.
 */
@TargetApi(9)
public final class APIDispatcher {

    /**
     * Waiting runnables in arrival order; promotion can skip past entries whose URL is at its
     * limit.
     */
    private final Deque<APIRunnable> pendingQueue = new ArrayDeque<APIRunnable>();
    /**
     * Runnables handed to the executor and not yet finished; both limits are counted from this
     * deque.
     */
    private final Deque<APIRunnable> runningQueue = new ArrayDeque<APIRunnable>();
    private ExecutorService executor;
    private int maxRequests = 20;
    private int maxRequestsPerHost = 3;

    public APIDispatcher() {
    }

    public APIDispatcher(ExecutorService executorService) {
        this.executor = executorService;
    }

    /**
     * Must run under the lock. It scans the pending deque in order and starts each entry whose URL
     * has fewer than maxRequestsPerHost running, stopping once maxRequests are running. Example:
     * with limits 20 and 3, three A calls running and pending [A, B], the A call keeps waiting and
     * B starts.
     */
    private void promoteQueuedRequests() {
        if (runningQueue.size() >= maxRequests) return; // Already running max capacity.
        if (pendingQueue.isEmpty()) return; // No ready requests to promote.
        for (Iterator<APIRunnable> i = pendingQueue.iterator(); i.hasNext(); ) {
            APIRunnable queuedCall = i.next();
            if (countRunningForUrl(queuedCall) < maxRequestsPerHost) {
                i.remove();
                runningQueue.add(queuedCall);
                getExecutor().execute(queuedCall);
            }
            if (runningQueue.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * Matches by exact equality of the getUrl strings, so the per-host limit applies per URL.
     */
    private int countRunningForUrl(APIRunnable call) {
        int result = 0;
        for (APIRunnable c : runningQueue) {
            if (c.getUrl().equals(call.getUrl())) result++;
        }
        return result;
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new ShadowThread(runnable, name, "\u200bcom.ymt360.app.internet.ymtinternal.APIDispatcher$1");
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    synchronized void enqueue(APIRunnable apiRunnable) {
        // Starts at once only when both the total count and the per-URL count are under their
        // limits; otherwise the runnable waits in pendingQueue.
        if (runningQueue.size() < maxRequests && countRunningForUrl(apiRunnable) < maxRequestsPerHost) {
            runningQueue.add(apiRunnable);
            getExecutor().execute(apiRunnable);
        } else {
            pendingQueue.add(apiRunnable);
        }
    }

    synchronized void finish(APIRunnable call) {
        // Frees the slot before promoting, so the count for the finished call's URL drops and a
        // waiting call for that URL can start.
        runningQueue.remove(call);
        promoteQueuedRequests();
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // Core size 0, no upper bound and a SynchronousQueue: each execute hands off to an
            // idle thread or creates a new one, so maxRequests is what bounds concurrency.
            executor = new ShadowThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    newThreadFactory("api Dispatcher", false), "\u200bcom.ymt360.app.internet.ymtinternal.APIDispatcher",true);
        }
        return executor;
    }

    public synchronized int getMaxRequests() {
        return maxRequests;
    }


    public synchronized int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    public synchronized int getQueuedCallsCount() {
        return pendingQueue.size();
    }

    public synchronized int getRunningCallsCount() {
        return runningQueue.size();
    }


    /**
     * Set the maximum number of requests to execute concurrently.
     *
     * @param maxRequests number
     */
    public synchronized void setMaxRequests(int maxRequests) {
        // Raising a limit promotes waiting calls at once; lowering one stops no running call and
        // only limits new starts.
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        promoteQueuedRequests();
    }

    /**
     * Set the maximum number of requests for each URL to execute concurrently.
     *
     * @param maxRequestsPerHost number
     */
    public synchronized void setMaxRequestsPerHost(int maxRequestsPerHost) {
        if (maxRequestsPerHost < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
        }
        this.maxRequestsPerHost = maxRequestsPerHost;
        promoteQueuedRequests();
    }
}
