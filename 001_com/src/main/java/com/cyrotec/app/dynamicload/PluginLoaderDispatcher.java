/*
 * Queues plugin load requests and runs them on a shared thread pool while capping how many run at
 * once. enqueue either starts an AsyncLoader at once or parks it in the pending queue. Each loader
 * calls onLoaderFinished when done, which frees its slot and starts waiting loaders oldest first.
 * The cap starts at one, so loads run one at a time until the main plugin has finished, and after
 * that it rises to three. Every method that touches the queues is synchronized on the dispatcher.
 */
package com.cyrotec.app.dynamicload;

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
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutorService executor;
    /**
     * Loaders waiting for a free slot, oldest at the head.
     */
    private final ArrayDeque<AsyncLoader> pendingLoaders = new ArrayDeque();
    /**
     * Loaders handed to the executor that have not finished yet. Its size is what gets compared
     * against maxActive.
     */
    private final ArrayDeque<AsyncLoader> activeLoaders = new ArrayDeque();
    /**
     * While false, every new request waits in pendingLoaders and none are dispatched. reset sets
     * it back to true.
     */
    private boolean unlimited = true;
    private int maxActive = 1;

    synchronized void enqueue(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 362, new Class[]{String.class}, Void.TYPE).isSupported) {
            AsyncLoader asyncLoader = new AsyncLoader(str, this);
            // Duplicates are dropped by plugin name through AsyncLoader.equals, whether the same
            // plugin is waiting or already running.
            if (!this.pendingLoaders.contains(asyncLoader) && !this.activeLoaders.contains(asyncLoader)) {
                if (!this.unlimited || this.activeLoaders.size() >= this.maxActive) {
                    this.pendingLoaders.add(asyncLoader);
                } else {
                    this.activeLoaders.add(asyncLoader);
                    getExecutor().execute(asyncLoader);
                }
            }
        }
    }

    synchronized void onLoaderFinished(AsyncLoader asyncLoader) {
        if (!PatchProxy.proxy(new Object[]{asyncLoader}, this, changeQuickRedirect, false, 363, new Class[]{AsyncLoader.class}, Void.TYPE).isSupported) {
            // Once the main plugin is loaded, more loaders may run at once
            if ("com.cyrotec.app.mass.ymt_main".equals(asyncLoader.pluginName)) {
                this.maxActive = 3;
            }
            // The cap is raised before dispatching, so the first dispatch after the main plugin
            // finishes can already fill three slots.
            this.activeLoaders.remove(asyncLoader);
            dispatchPending();
        }
    }

    private void dispatchPending() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 364, new Class[0], Void.TYPE).isSupported) {
            // Pending loaders start only while fewer than maxActive are running. It stops once the
            // active count reaches maxActive.
            if ((this.unlimited && this.activeLoaders.size() < this.maxActive) && !this.pendingLoaders.isEmpty()) {
                Iterator it = this.pendingLoaders.iterator();
                while (it.hasNext()) {
                    AsyncLoader asyncLoader = (AsyncLoader) it.next();
                    // Removing through the iterator lets the pending deque change while it is
                    // being walked.
                    it.remove();
                    this.activeLoaders.add(asyncLoader);
                    getExecutor().execute(asyncLoader);
                    if (this.activeLoaders.size() >= this.maxActive) {
                        return;
                    }
                }
            }
        }
    }

    public synchronized ExecutorService getExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], ExecutorService.class);
        if (result.isSupported) {
            return (ExecutorService) result.result;
        }
        if (this.executor == null) {
            // With no core threads, no thread limit and a SynchronousQueue, each task goes to an
            // idle thread or gets a new one, and idle threads end after 60 seconds. The limit on
            // parallel loads comes from maxActive, not from the pool.
            this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory("pluginLoader Dispatcher", false));
        }
        return this.executor;
    }

    public static ThreadFactory createThreadFactory(final String str, final boolean z) {
        // The flag z is boxed as a Byte so it can travel in the patch argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 366, new Class[]{String.class, Boolean.TYPE}, ThreadFactory.class);
        return result.isSupported ? (ThreadFactory) result.result : new ThreadFactory() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Thread newThread(Runnable runnable) {
                PatchProxyResult threadResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 368, new Class[]{Runnable.class}, Thread.class);
                if (threadResult.isSupported) {
                    return (Thread) threadResult.result;
                }
                // Every thread gets the same name str and takes its daemon flag from z.
                Thread thread = new Thread(runnable, str);
                thread.setDaemon(z);
                return thread;
            }
        };
    }

    public synchronized void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE).isSupported) {
            // Running loaders are not stopped. When one finishes, onLoaderFinished finds nothing
            // to remove and dispatches from the now empty pending queue. maxActive keeps its
            // current value.
            this.activeLoaders.clear();
            this.pendingLoaders.clear();
            this.unlimited = true;
        }
    }
}
