/*
 * Inflates layouts on a background executor ahead of time, so the UI thread can later collect a
 * finished view by key. scheduleInflate stores the item and a one-count latch in two concurrent
 * maps under its inflateKey, then queues the work. The worker flags the item as inflating, builds
 * the view with a plain inflater, and counts the latch down whether or not inflation succeeded.
 * getInflatedView returns a ready view and forgets the key. If the worker is busy, it waits up to
 * 500 ms. Otherwise it marks the item cancelled and returns null, so the caller inflates on the
 * main thread.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.UiThread;

import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.mass.ymt_main.entity.AsyncInflateItem;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Describe 异步UI初始化管理器
 */
public class AsyncInflateManager {
    private static final String TAG = "AsyncInflateManager";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile AsyncInflateManager instance;
    private ThreadPoolExecutor executor;
    /**
     * Both maps are keyed by inflateKey and are filled and emptied together by registerItem and
     * removeItem.
     */
    private ConcurrentHashMap<String, AsyncInflateItem> items = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, CountDownLatch> latches = new ConcurrentHashMap<>();

    /**
     * Upper bound on how long the UI thread blocks for a view still being inflated.
     */
    private static final int AWAIT_TIMEOUT_MS = 500;

    /**
     * Built fresh from a context, so it carries no factory set on another inflater and resolves
     * bare tag names itself.
     */
    private static class BasicInflater extends LayoutInflater {

        // Standard and some other framework packages
        // which have no type resolver in LayoutInflater.onCreateView.
        private static final String[] packagePrefixes = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        BasicInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new BasicInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            View view = null;
            for (String prefix : packagePrefixes) {
                try {
                    // A bare name such as "TextView" is tried as android.widget.TextView, then in
                    // the webkit and app packages. A miss throws, is logged, and the next prefix
                    // is tried.
                    view = createView(name, prefix, attrs);
                    if (view != null) {
                        break;
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/AsyncInflateManager$BasicInflater");
                }
            }
            // Falls back to the framework lookup when no prefix matched, for example for
            // android.view classes.
            return view != null ? view : super.onCreateView(name, attrs);
        }
    }

    private AsyncInflateManager() {
        // With zero core threads and a 10 ms keep-alive, an idle worker thread exits soon after
        // the queue drains; the unbounded queue never rejects a task.
        executor = new ShadowThreadPoolExecutor(0, 4, 10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                "\u200bcom.ymt360.app.mass.ymt_main.manager.AsyncInflateManager", true);
    }

    public static AsyncInflateManager getInstance() {
        if (instance == null) {
            synchronized (AsyncInflateManager.class) {
                if (instance == null) {
                    instance = new AsyncInflateManager();
                }
            }
        }
        return instance;
    }

    @UiThread
    public void scheduleInflate(final Context context, AsyncInflateItem item) {
        // Skips a null item, a zero layout id, a key that is still registered, and an item already
        // cancelled or inflating.
        if (item != null && item.layoutResId != 0 && !items.containsKey(item.inflateKey) && !item.isCancelled() && !item.isInflating()) {
            // Registering first guarantees the latch exists before the worker can count it down.
            // Without it, a waiting getter would sit out the full timeout.
            registerItem(item);
            submitInflate(context, item);
        }
    }

    @UiThread
    public void preInflate(Context context, AsyncInflateItem... inflateItems) {
        if (inflateItems == null || inflateItems.length == 0) {
            return;
        }
        inflateAll(context, Arrays.asList(inflateItems));
    }

    @UiThread
    private void inflateAll(Context context, List<AsyncInflateItem> inflate) {
        if (inflate == null || inflate.isEmpty()) {
            return;
        }
        for (AsyncInflateItem item : inflate) {
            scheduleInflate(context, item);
        }
    }

    @UiThread
    public View getInflatedView(String inflateKey) {
        // An empty or unknown key goes straight to the null return.
        if (!TextUtils.isEmpty(inflateKey) && items.containsKey(inflateKey)) {
            AsyncInflateItem item = items.get(inflateKey);
            CountDownLatch latch = latches.get(inflateKey);
            if (item != null) {
                View view = item.inflatedView;
                if (view != null) {
                    logInfo("view async inflate complete, return it");
                    removeItem(inflateKey);
                    return view;
                } else {
                    logInfo("first obtain view is null");
                    // Waits only once the worker has started. If the task is still queued, the
                    // item is cancelled instead, and the worker skips it.
                    if (item.isInflating() && latch != null) {
                        try {
                            // The boolean result is ignored; the view field is read again to tell
                            // success from timeout or failure.
                            latch.await(AWAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                            logInfo("await async inflate completed");
                        } catch (InterruptedException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/AsyncInflateManager");
                            logWarning("thread is interrupted");
                        }
                        view = item.inflatedView;
                        if (view != null) {
                            logInfo("await after view is not null，return it");
                            removeItem(inflateKey);
                            return view;
                        }
                    }
                }
                //Timeout or inflate failed，cancel this task
                item.setCancelled();
            }
        }
        // A null result tells the caller to inflate the layout itself on the main thread.
        logInfo("view is null，degrade main thread inflate");
        return null;
    }

    //In background do inflate
    private void submitInflate(final Context context, final AsyncInflateItem item) {
        executor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Drops an item that getInflatedView cancelled while the task sat in the queue.
                if (item.isInflating() || item.isCancelled()) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }
                try {
                    // Set before inflating so a getter arriving now will wait on the latch instead
                    // of cancelling.
                    markInflating(item);
                    BasicInflater basicInflater = new BasicInflater(context);
                    // A null root inflates the layout without a parent, so its root layout params
                    // are not applied.
                    item.inflatedView = basicInflater.inflate(item.layoutResId, null);
                    onInflateEnd(item);
                } catch (RuntimeException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/AsyncInflateManager$1");
                    e.printStackTrace();
                    //Make sure that the exceptions thrown during the background
                    // do not affect the final display logic on the main thread.
                    logWarning("Failed to inflate resource in the background! Retrying on the UI thread");
                    // Counting down on failure wakes a waiting getter at once. It then finds no
                    // view and cancels the item.
                    onInflateEnd(item);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * The inflating flag is cleared before the latch is released.
     */
    private void onInflateEnd(AsyncInflateItem item) {
        item.setInflating(false);
        CountDownLatch latch = latches.get(item.inflateKey);
        if (latch != null) {
            latch.countDown();
            logInfo("onAsyncInflateEnd item countDown");
        }
    }

    private void registerItem(AsyncInflateItem item) {
        items.put(item.inflateKey, item);
        // A fresh latch of count 1 per key; one countDown releases every waiter.
        latches.put(item.inflateKey, new CountDownLatch(1));
    }

    private void markInflating(AsyncInflateItem item) {
        item.setInflating(true);
    }

    /**
     * Clearing both maps lets the same key be scheduled again.
     */
    private void removeItem(String inflateKey) {
        latches.remove(inflateKey);
        items.remove(inflateKey);
    }

    private static void logInfo(String log) {
        Log.i(TAG, log);
    }

    /**
     * Warnings go to the error reporter rather than the local log used by logInfo.
     */
    static void logWarning(String log) {
        CodeLog.reportError(TAG, log, "com/cyrotec/app/mass/ymt_main/manager/AsyncInflateManager");
    }
}
