/*
 * Tracks download runnables by task id in a SparseArray and submits them either to its own
 * ThreadPoolExecutor or to one the caller passes in. checkNoExist prunes entries whose runnable no
 * longer reports isExist. Pruning runs on cancel, on the size and id queries, and on every 601st
 * call to execute on the own pool. The registry is guarded by this object's monitor, but
 * submission to an executor happens outside that lock.
 */
package com.cyrotec.app.lib.download.manager;

import android.util.SparseArray;

import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.ymtinternal.FileDownloadRunnable;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载任务的线程池
 */
public class FileDownloadThreadPool {
    private SparseArray<FileDownloadRunnable> runnablePool = new SparseArray<FileDownloadRunnable>();
    private final String THREAD_PREFIX = "Network";
    /**
     * Counts execute calls since the last prune: it climbs from 0 to 600, and the next call prunes
     * and resets it, so one prune happens per 601 calls.
     */
    private int mIgnoreCheckTimes = 0;
    private ThreadPoolExecutor mThreadPool;
    private int mMaxThreadCount;

    public FileDownloadThreadPool(int maxNetworkThreadCount) {
        mThreadPool = FileDownloadExecutors.newDefaultThreadPool(maxNetworkThreadCount, THREAD_PREFIX);
        mMaxThreadCount = maxNetworkThreadCount;
    }

    /**
     * 设置最大线程数
     */
    public synchronized boolean setMaxNetworkThreadCount(int count) {
        // The old pool finishes its running and queued downloads before it terminates.
        mThreadPool.shutdown();
        mThreadPool = FileDownloadExecutors.newDefaultThreadPool(
                count, THREAD_PREFIX);
        mMaxThreadCount = count;
        return true;
    }

    public void execute(FileDownloadRunnable runnable) {
        LogUtil.logDevTagE("task execute>>" + runnable.getId());
        // Marks the runnable pending before it is registered and queued, so it is in that state
        // before any worker thread can pick it up.
        runnable.onPending();
        synchronized (this) {
            // If an entry with the same id already exists, this put replaces it.
            runnablePool.put(runnable.getId(), runnable);
        }
        mThreadPool.execute(runnable);
        LogUtil.logDevTagE("task execute2>>" + runnable.getId());

        if (mIgnoreCheckTimes >= 600) {
            checkNoExist();
            mIgnoreCheckTimes = 0;
        } else {
            mIgnoreCheckTimes++;
        }
    }

    public void cancel(int id) {
        checkNoExist();
        synchronized (this) {
            FileDownloadRunnable fileDownloadRunnable = runnablePool.get(id);
            if (fileDownloadRunnable != null) {
                fileDownloadRunnable.cancelRunnable();
                // ThreadPoolExecutor.remove only drops a runnable still waiting in the queue; a
                // runnable that is already running is not affected by it.
                mThreadPool.remove(fileDownloadRunnable);
            }
            // The id is removed even when no runnable was found, so cancelling an unknown id has
            // no effect.
            runnablePool.remove(id);
        }
    }

    public void mergeTask(int recevierId, DownloadTask task) {
        synchronized (this) {
            FileDownloadRunnable fileDownloadRunnable = runnablePool.get(recevierId);
            if (fileDownloadRunnable != null) {
                // 使用新任务的listener
                fileDownloadRunnable.task.setListener(task.getmListener());
            }
        }
    }

    private synchronized void checkNoExist() {
        // Builds a fresh array holding only the entries whose runnable still reports isExist, then
        // swaps it in, rather than removing keys while iterating by index.
        SparseArray<FileDownloadRunnable> array = new SparseArray<FileDownloadRunnable>();
        for (int i = 0; i < runnablePool.size(); i++) {
            int key = runnablePool.keyAt(i);
            FileDownloadRunnable fileDownloadRunnable = runnablePool.get(key);
            if (fileDownloadRunnable.isExist()) {
                array.put(key, fileDownloadRunnable);
            }
        }
        runnablePool = array;
    }

    public synchronized boolean isInThreadPool(int id) {
        // Read under the lock; a stale entry counts only while its runnable still reports
        // isExist.
        FileDownloadRunnable fileDownloadRunnable = runnablePool.get(id);
        return fileDownloadRunnable != null && fileDownloadRunnable.isExist();
    }

    /**
     * 精确指定线程池的任务数
     */
    public synchronized int exactSize() {
        checkNoExist();
        return runnablePool.size();
    }

    /**
     * 获取所有正在下载的id
     */
    public synchronized List<Integer> getAllExactRunningDownloadIds() {
        checkNoExist();
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < runnablePool.size(); i++) {
            // Each entry is stored under runnable.getId(), so every id returned here equals its
            // key.
            ids.add(runnablePool.get(runnablePool.keyAt(i)).getId());
        }
        return ids;
    }

    public void execute(FileDownloadRunnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        LogUtil.logDevTagE("task execute>>" + runnable.getId());
        runnable.onPending();
        synchronized (this) {
            runnablePool.put(runnable.getId(), runnable);
        }
        // Unlike execute(runnable), this path does not advance the prune counter.
        threadPoolExecutor.execute(runnable);
    }

    public void cancel(int id, ThreadPoolExecutor threadPoolExecutor) {
        checkNoExist();
        synchronized (this) {
            FileDownloadRunnable fileDownloadRunnable = runnablePool.get(id);
            if (fileDownloadRunnable != null) {
                fileDownloadRunnable.cancelRunnable();
                // A queued run is dropped only if this is the executor the runnable was submitted
                // to; on any other executor, remove finds nothing.
                threadPoolExecutor.remove(fileDownloadRunnable);
            }
            runnablePool.remove(id);
        }
    }
}
