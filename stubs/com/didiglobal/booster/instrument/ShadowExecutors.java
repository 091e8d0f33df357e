// Stand-in for Booster's Executors rewrite: each factory returns the plain java.util.concurrent.Executors pool
// the call site needs; the creator marker is ignored. The one-letter names come from the obfuscated build and
// were matched to pool kinds from how each call site uses the result.
package com.didiglobal.booster.instrument;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ShadowExecutors {

    private ShadowExecutors() {
    }

    /** Cached pool (a spare pool for tasks rejected elsewhere). */
    public static ExecutorService f(String prefix) {
        return Executors.newCachedThreadPool();
    }

    /** Cached pool; its only caller discards the result, and an unused cached pool starts no threads. */
    public static ExecutorService g(String prefix) {
        return Executors.newCachedThreadPool();
    }

    /** Cached pool (a spare pool for tasks rejected elsewhere). */
    public static ExecutorService h(String prefix) {
        return Executors.newCachedThreadPool();
    }

    /** Fixed pool of nThreads. */
    public static ExecutorService h(int nThreads, String prefix) {
        return Executors.newFixedThreadPool(nThreads);
    }

    /** Fixed pool of nThreads using threadFactory. */
    public static ExecutorService i(int nThreads, ThreadFactory threadFactory, String prefix) {
        return Executors.newFixedThreadPool(nThreads, threadFactory);
    }

    /** Single-thread executor. */
    public static ExecutorService l(String prefix) {
        return Executors.newSingleThreadExecutor();
    }
}
