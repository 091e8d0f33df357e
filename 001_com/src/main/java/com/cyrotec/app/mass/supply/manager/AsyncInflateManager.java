/*
 * Inflates layouts on a worker pool ahead of time so the UI thread can take a finished View by key
 * instead of inflating it. preload registers the item with a one-count latch under its key and
 * queues a task. The task sets loading, inflates, then clears loading and counts the latch down,
 * even when inflation threw. obtainView returns the ready View, or waits a bounded time on the
 * latch while the task runs, and returns null when the caller must inflate itself. Only a
 * successful handoff removes the key from both maps.
 */
package com.cyrotec.app.mass.supply.manager;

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
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 异步inflate view
 */
public class AsyncInflateManager {
    private static final String TAG = "AsyncInflateManager";
    private static final int TIMEOUT_MS = 240;
    /**
     * Four fixed threads with an unbounded queue, so preload never blocks; extra items wait their
     * turn.
     */
    private ExecutorService executor = new ShadowThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),"\u200bcom.ymt360.app.mass.supply.manager.AsyncInflateManager", true);
    /**
     * Both maps share keys: register fills them together and unregister empties them together.
     */
    private ConcurrentHashMap<String, AsyncInflateItem> items = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, CountDownLatch> latches = new ConcurrentHashMap<>();

    private static volatile AsyncInflateManager instance;

    private AsyncInflateManager() {
    }

    static void logDebug(String s) {
        logCode(s);
    }

    @UiThread
    private void inflateAll(Context context, List<AsyncInflateItem> itemList) {
        // A null or empty list does nothing; each item goes through preload's checks.
        if (itemList != null && !itemList.isEmpty()) {
            for (AsyncInflateItem item : itemList) {
                preload(context, item);
            }
        }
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

    private void inflateInBackground(Context context, final AsyncInflateItem item) {
        executor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                //状态是loading或者完成不需要再处理
                if (!item.isLoading() && !item.isDone()) {
                    try {
                        // Set before inflating so obtainView sees loading and waits on the latch
                        // rather than giving up at once.
                        beginLoad(item);
                        BasicInflater basicInflater = new BasicInflater(context);
                        // A null parent means the inflated root gets no parent layout params and
                        // is not attached anywhere.
                        item.view = basicInflater.inflate(item.layoutResId, null);
                        onInflateEnd(item);
                    } catch (RuntimeException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/supply/manager/AsyncInflateManager$1");
                        e.printStackTrace();
                        // 异步inflate线程异常，后面在主线程重新inflate
                        logDebug("Failed to inflate resource in the background! Retrying on the UI thread");
                        // Ending the load on failure releases a waiting obtainView at once;
                        // item.view stays null, so that caller gets null.
                        onInflateEnd(item);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    private static void logCode(String s) {
        CodeLog.reportError(TAG, s, "com/ymt360/app/mass/supply/manager/AsyncInflateManager");
    }

    private static void logInfo(String s) {
        Log.i(TAG, s);
    }

    private void onInflateEnd(AsyncInflateItem item) {
        item.setLoading(false);
        // Can be null when obtainView already took the View and unregistered the key between the
        // view write and this call.
        CountDownLatch latch = latches.get(item.key);
        if (latch != null) {
            // 每个item异步inflate完成，countDown-1
            latch.countDown();
            logInfo("onAsyncInflateEnd item countDown");
        }
    }

    private void register(AsyncInflateItem item) {
        items.put(item.key, item);
        latches.put(item.key, new CountDownLatch(1));
    }

    private void beginLoad(AsyncInflateItem item) {
        item.setLoading(true);
    }

    /**
     * 取消对key的注册
     *
     * @param key 唯一标识的key
     */
    private void unregister(String key) {
        latches.remove(key);
        items.remove(key);
    }

    /**
     * 添加一个item异步inflate任务
     *
     * @param context 上下文
     * @param item    需要任务的item
     */
    @UiThread
    public void preload(Context context, AsyncInflateItem item) {
        // 0 is never a valid resource id, so such items are ignored.
        if (item == null || item.layoutResId == 0) {
            return;
        }
        // A key still held, even by another item object, or an item already loading or done, is
        // not queued again.
        if (!items.containsKey(item.key) && !item.isDone() && !item.isLoading()) {
            register(item);
            inflateInBackground(context, item);
        }
    }

    /**
     * 批量添加item异步inflate任务
     *
     * @param context   上下文
     * @param itemArray 需要异步inflate的若干item
     */
    @UiThread
    public void preloadAll(Context context, AsyncInflateItem... itemArray) {
        if (itemArray == null || itemArray.length == 0) {
            return;
        }
        List<AsyncInflateItem> itemList = Arrays.asList(itemArray);
        inflateAll(context, itemList);
    }

    /**
     * 获取view
     * <ul>
     * <li>如果已经预加载完毕，不为null，那么直接返回</li>
     * <li>如果预加载仍然在执行中，那么最多等待TIMEOUT_MS毫秒，再返回</li>
     * <li>如果等待后view仍为null，那么认为预加载异常，返回null，由主线程后续自行加载</li>
     * </ul>
     *
     * @param key view的唯一标识
     * @return 预加载成功，返回不为null的view，预加载遇到异常，返回null，由主线程自行处理
     */
    @UiThread
    public View obtainView(String key) {
        if (!TextUtils.isEmpty(key) && items.containsKey(key)) {
            AsyncInflateItem item = items.get(key);
            CountDownLatch latch = latches.get(key);
            if (item != null) {
                View view = item.view;
                if (view != null) {
                    logInfo("view async inflate complete, return it");
                    unregister(key);
                    return view;
                } else {
                    logInfo("first obtain view is null");
                    // Waits only while a task is inflating, not while it is queued; with
                    // TIMEOUT_MS at 240 the UI thread blocks for at most 240 ms.
                    if (item.isLoading() && latch != null) {
                        try {
                            // The result is ignored; item.view is re-read afterwards to judge
                            // whether the wait paid off.
                            latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                            logInfo("await async inflate completed");
                            StatServiceUtil.trackEventWithValidation("async_inflate_manager", "function", "await");
                        } catch (InterruptedException e) {
                            LocalLog.log(e, "com/ymt360/app/mass/supply/manager/AsyncInflateManager");
                            logCode("thread is interrupted");
                        }
                        view = item.view;
                        if (view != null) {
                            logInfo("await after view is not null，return it");
                            unregister(key);
                            return view;
                        }

                    }

                    // Marking done makes a still-queued task skip this item; the key stays
                    // registered, so a later preload with it is ignored.
                    item.markDone();
                }
            }
        }
        logInfo("view is null，degrade main thread inflate");
        return null;
    }

    /**
     * Built with only a Context, so it carries no factories from another inflater; bare tag names
     * are resolved against a fixed package list.
     */
    private static class BasicInflater extends LayoutInflater {
        private static final String[] sClassPrefixList = {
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
            // Example: a TextView tag is tried as android.widget.TextView first; a
            // ClassNotFoundException is logged and the next prefix is tried.
            for (String prefix : sClassPrefixList) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack
                    // at it.
                    LocalLog.log(e, "com/cyrotec/app/mass/supply/manager/AsyncInflateManager$BasicInflater");
                }
            }

            // When no prefix matches, the base LayoutInflater handles the name, which tries the
            // android.view package.
            return super.onCreateView(name, attrs);
        }
    }
}
