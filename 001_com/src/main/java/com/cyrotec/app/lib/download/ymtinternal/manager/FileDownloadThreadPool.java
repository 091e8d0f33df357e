/*
 * Keeps a registry of download runnables keyed by download id and runs them on a thread pool,
 * either this object's own executor or one passed in by the caller. execute marks a runnable
 * pending, registers it and then submits it, while cancel cancels it, takes it out of the
 * executor's queue and drops its entry. checkNoExist prunes entries whose isExist() is false. It
 * runs before each cancel, before each size or id query, and on every 601st call of the own-pool
 * execute. Changing the thread count replaces the executor but leaves the registry as it is.
 */
package com.cyrotec.app.lib.download.ymtinternal.manager;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.manager.FileDownloadExecutors;
import com.cyrotec.app.lib.download.ymtinternal.FileDownloadRunnable;
import com.cyrotec.app.log.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载线程池管理类
 */
public class FileDownloadThreadPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ThreadPoolExecutor mThreadPool;
    /**
     * Maps download id to its runnable; every read and write happens while holding this object's
     * monitor.
     */
    private SparseArray<FileDownloadRunnable> runnablePool =
            new SparseArray<FileDownloadRunnable>();
    private final String THREAD_PREFIX = "Network";

    /**
     * The initial pool uses corePoolSize threads named with THREAD_PREFIX.
     */
    public FileDownloadThreadPool(int corePoolSize) {
        mThreadPool = FileDownloadExecutors.newDefaultThreadPool(corePoolSize,THREAD_PREFIX);
        this.mMaxThreadCount = corePoolSize;
    }

    private int mMaxThreadCount;

    /**
     * 用于设置最大线程数，会关闭当前线程池并新建一个线程池
     */
    public synchronized boolean setMaxNetworkThreadCount(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 880, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // shutdown lets the old pool finish its running and queued tasks before it terminates.
        // The replacement pool starts empty.
        mThreadPool.shutdown();
        // The registry is not touched, so runnables submitted to the old pool stay tracked here.
        mThreadPool = FileDownloadExecutors.newDefaultThreadPool(count,"Network");
        this.mMaxThreadCount = count;
        return true;
    }

    public void execute(FileDownloadRunnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 881, new Class[]{FileDownloadRunnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The runnable is marked pending before it is registered or submitted, so a worker thread
        // never picks it up before that call.
        runnable.onPending();
        synchronized (this) {
            runnablePool.put(runnable.getId(), runnable);
        }
        mThreadPool.execute(runnable);
        // Pruning is batched, not done on every submit. The counter starts at 0 and is incremented
        // on calls 1 to 600. Call 601 sees 600, prunes the registry and resets the counter, so the
        // cycle repeats.
        if (mIgnoreCheckTimes >= 600) {
            checkNoExist();
            mIgnoreCheckTimes = 0;
        } else
            mIgnoreCheckTimes++;
    }

    public void cancel(int downloadId) {
        if (PatchProxy.proxy(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, false, 882, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pruning first means a runnable whose isExist() is already false is dropped without being
        // cancelled again.
        checkNoExist();
        synchronized (this) {
            FileDownloadRunnable runnable = runnablePool.get(downloadId);
            if (runnable != null) {
                runnable.cancelRunnable();
                // ThreadPoolExecutor.remove only takes the runnable out if it is still waiting in
                // the queue; one that has started is not interrupted by this call.
                mThreadPool.remove(runnable);
            }
            // Removing an id that has no entry does nothing, so cancelling an unknown id is
            // harmless.
            runnablePool.remove(downloadId);
        }
    }

    /**
     * 若该下载任务已在线程池中，则将新任务的监听器设置到已有任务上
     */
    public void mergeTask(int downloadId, DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{new Integer(downloadId), downloadTask}, this, changeQuickRedirect, false, 883, new Class[]{Integer.TYPE, DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (this) {
            // If nothing is registered under this id, the new task's listener is simply discarded.
            FileDownloadRunnable runnable = runnablePool.get(downloadId);
            if (runnable != null)
                runnable.task.setListener(downloadTask.getmListener());
        }
    }

    private int mIgnoreCheckTimes;

    /*
     * remove download runnables that no longer exist from the pool
     */
    private synchronized void checkNoExist() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the registry from scratch, keeping only runnables whose isExist() returns true;
        // the old array is replaced as a whole.
        SparseArray<FileDownloadRunnable> corruptedRunnable = new SparseArray<FileDownloadRunnable>();
        for (int i = 0; i < runnablePool.size(); i++) {
            int key = runnablePool.keyAt(i);
            FileDownloadRunnable runnable = runnablePool.get(key);
            if (runnable.isExist()) {
                corruptedRunnable.put(key, runnable);
            }
        }
        runnablePool = corruptedRunnable;
    }

    public synchronized boolean isInThreadPool(int downloadId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, false, 885, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        FileDownloadRunnable runnable = runnablePool.get(downloadId);
        // The id must be registered and its runnable must still report isExist(); stale entries
        // are not pruned here.
        if (runnable != null && runnable.isExist()) {
            return true;
        }
        return false;
    }

    public synchronized int exactSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 886, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        checkNoExist();
        return runnablePool.size();
    }


    public synchronized List<Integer> getAllExactRunningDownloadIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 887, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        checkNoExist();
        List<Integer> runningDownloadIds = new ArrayList<Integer>();
        for (int i = 0; i < runnablePool.size(); i++) {
            // Ids come out in ascending key order, because SparseArray keeps its keys sorted; keys
            // equal getId() since entries are put under that id.
            runningDownloadIds.add(runnablePool.get(runnablePool.keyAt(i)).getId());
        }
        return runningDownloadIds;
    }

    /**
     * 下面的方法使用外部传入的线程池
     */

    public void execute(FileDownloadRunnable runnable, final ThreadPoolExecutor threadPool) {
        if (PatchProxy.proxy(new Object[]{runnable, threadPool}, this, changeQuickRedirect, false, 888, new Class[]{FileDownloadRunnable.class, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logVerboseDebug("task execute>>" + runnable.getId());
        runnable.onPending();
        synchronized (this) {
            runnablePool.put(runnable.getId(), runnable);
        }
        // Unlike the own-pool execute, this variant never counts calls or triggers pruning.
        threadPool.execute(runnable);
    }

    public void cancel(int downloadId, ThreadPoolExecutor threadPool) {
        if (PatchProxy.proxy(new Object[]{new Integer(downloadId), threadPool}, this, changeQuickRedirect, false, 889, new Class[]{Integer.TYPE, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
            return;
        }
        checkNoExist();
        synchronized (this) {
            FileDownloadRunnable runnable = runnablePool.get(downloadId);
            if (runnable != null) {
                runnable.cancelRunnable();
                // The runnable is removed from the caller's executor, so the same pool passed to
                // execute must be passed here.
                threadPool.remove(runnable);
            }
            runnablePool.remove(downloadId);
        }
    }


}
