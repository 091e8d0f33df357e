/*
 * Runs plugin loads by name on a thread pool and caps how many run at once. enqueue drops a name
 * that is already waiting or running, starts it if a slot is free and queues it otherwise. Each
 * AsyncLoader calls onLoaderFinished when done, which frees its slot and lets dispatchNext start
 * waiting loaders in FIFO order. Callers and pool threads share the deques and maxRunning, so the
 * methods that change them are synchronized.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import com.didiglobal.booster.instrument.ShadowThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PluginLoaderDispatcher {
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Names not yet started, oldest first.
     */
    private final ArrayDeque<AsyncLoader> waitingLoaders = new ArrayDeque<>();
    /**
     * Loaders handed to the executor and not yet reported finished; its size is checked against
     * maxRunning.
     */
    private final ArrayDeque<AsyncLoader> runningLoaders = new ArrayDeque<>();
    private boolean parallel = true;
    private int maxRunning = 1;

    private ExecutorService executor;

    synchronized void enqueue(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, PluginLoaderDispatcher.patchRedirect, false, 154, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AsyncLoader loader = new AsyncLoader(name, this);
        // The duplicate checks use AsyncLoader.equals, so a repeat request for a name is dropped
        // while the first request is waiting or running.
        if (waitingLoaders.contains(loader)) {
            return;
        }
        if (runningLoaders.contains(loader)) {
            return;
        }

        if (parallel && runningLoaders.size() < maxRunning) {
            runningLoaders.add(loader);
            getExecutor().execute(loader);
        } else {
            waitingLoaders.add(loader);
        }
    }


    /**
     * Runs on the pool thread that did the load, holding this dispatcher's lock.
     */
    synchronized void onLoaderFinished(AsyncLoader loader) {
        if (PatchProxy.proxy(new Object[]{loader}, this, PluginLoaderDispatcher.patchRedirect, false, 155, new Class[]{AsyncLoader.class}, Void.TYPE).isSupported) {
            return;
        }

        // 主插件加载完成后放开并发数
        if ("com.cyrotec.app.mass.ymt_main".equals(loader.pluginName)) {
            // Example: main is enqueued first, then X, Y and Z. Main runs alone while the rest
            // wait. When main finishes, the cap becomes 3, main's slot is freed, and dispatchNext
            // starts X, Y and Z together.
            maxRunning = 3;
        }

        this.runningLoaders.remove(loader);
        dispatchNext();
    }

    private void dispatchNext() {
        if (PatchProxy.proxy(new Object[0], this, PluginLoaderDispatcher.patchRedirect, false, 156, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!parallel || runningLoaders.size() >= maxRunning) {
            return;
        }

        if (waitingLoaders.isEmpty()) {
            return;
        }

        // Moves loaders from the head of the queue to running and executes each one, until the
        // queue empties or the cap is reached.
        for (Iterator<AsyncLoader> it = waitingLoaders.iterator(); it.hasNext(); ) {
            AsyncLoader loader = it.next();
            it.remove();

            runningLoaders.add(loader);
            getExecutor().execute(loader);

            if (runningLoaders.size() >= maxRunning) {
                break;
            }
        }
    }

    public synchronized ExecutorService getExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 157, new Class[0], ExecutorService.class);
        if (result.isSupported) {
            return (ExecutorService) result.result;
        }
        if (executor == null) {
            // With no core threads and a SynchronousQueue, each execute hands the loader to an
            // idle thread or starts a new one, and idle threads exit after 60 seconds. maxRunning
            // limits concurrency, not the pool.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    newThreadFactory("pluginLoader Dispatcher", false));
        }
        return executor;
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        // The boolean is passed to the proxy boxed as a Byte of 1 or 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, new Byte(daemon ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 158, new Class[]{String.class, Boolean.TYPE}, ThreadFactory.class);
        if (result.isSupported) {
            return (ThreadFactory) result.result;
        }
        return new DispatcherThreadFactory(name, daemon);
    }

    public synchronized void reset() {
        if (PatchProxy.proxy(new Object[0], this, PluginLoaderDispatcher.patchRedirect, false, 159, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Clears only the bookkeeping. The executor and maxRunning keep their current state, and
        // loaders already executing still call onLoaderFinished.
        runningLoaders.clear();
        waitingLoaders.clear();
        parallel = true;
    }

    public static final class DispatcherThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect patchRedirect;
        final String name;
        final boolean daemon;

        DispatcherThreadFactory(String name, boolean daemon) {
            this.name = name;
            this.daemon = daemon;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, 160, new Class[]{Runnable.class}, Thread.class);
            if (result.isSupported) {
                return (Thread) result.result;
            }
            Thread thread = ShadowThread.newThread(runnable, name, "\u200bcom.ymt360.app.dynamicload.ymtinternal.PluginLoaderDispatcher$1");
            // The dispatcher's own pool passes false here.
            thread.setDaemon(daemon);
            return thread;
        }
    }
}
