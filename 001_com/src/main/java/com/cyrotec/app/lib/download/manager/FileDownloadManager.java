/*
 * Routes download tasks through one shared FileDownloadThreadPool and starts a new
 * FileDownloadRunnable only when the pool does not already track the task id as live. If the id is
 * already live, a task marked overided hands its listener to the existing runnable, and any other
 * repeat submission is dropped. Callers can use the built-in pool or pass their own
 * ThreadPoolExecutor. Both paths register ids in the same registry, so duplicate detection spans
 * them.
 */
package com.cyrotec.app.lib.download.manager;

import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.ymtinternal.FileDownloadRunnable;
import com.cyrotec.app.util.LogUtil;

import java.util.concurrent.ThreadPoolExecutor;

public class FileDownloadManager {
    private static volatile FileDownloadManager instance;
    private final int DEFAULT_MAX_TREAD_NUM = 5;
    /**
     * Starts with 5 network threads; init replaces this pool with a new one of the requested size.
     */
    private FileDownloadThreadPool fileDownloadThreadPool = new FileDownloadThreadPool(DEFAULT_MAX_TREAD_NUM);

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly
     * constructed instance.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化最大网络线程数
     */
    public void init(int maxThreadCount) {
        fileDownloadThreadPool.setMaxNetworkThreadCount(maxThreadCount);
    }

    /**
     * Synchronized so that the live check and the submission for a given id cannot interleave with
     * another execute call, which could start two runnables for the same task.
     */
    public synchronized void execute(DownloadTask task) {
        LogUtil.logDevTagE("task prepare execute:"+task.getId());
        if (!fileDownloadThreadPool.isInThreadPool(task.getId())) {
            FileDownloadRunnable fileDownloadRunnable =
                    new FileDownloadRunnable(task, task.getmAutoRetryTimes(), task.getHeader(),
                            task.getmCallbackProgressMinIntervalMillis(), task.getmCallbackProgressTimes(), task.ismIsForceReDownload(),task.ismIsWifiRequired());
            LogUtil.logDevTagE("task start execute:"+task.getId());
            fileDownloadThreadPool.execute(fileDownloadRunnable);
        } else if (task.isOverided()){
            fileDownloadThreadPool.mergeTask(task.getId(),task);
        }
    }

    public void cancelTask(int id) {
        fileDownloadThreadPool.cancel(id);
    }

    /**
     * Follows the same duplicate and merge rules as execute(task), but the runnable runs on the
     * caller's executor instead of the built-in pool.
     */
    public synchronized void execute(DownloadTask task, ThreadPoolExecutor threadPoolExecutor) {
        if (!fileDownloadThreadPool.isInThreadPool(task.getId())) {
            FileDownloadRunnable fileDownloadRunnable =
                    new FileDownloadRunnable(task, task.getmAutoRetryTimes(), task.getHeader(),
                            task.getmCallbackProgressMinIntervalMillis(), task.getmCallbackProgressTimes(), task.ismIsForceReDownload(),task.ismIsWifiRequired());
            LogUtil.logDevTagE("task start execute:"+task.getId());
            fileDownloadThreadPool.execute(fileDownloadRunnable,threadPoolExecutor);
        } else if (task.isOverided()){
            fileDownloadThreadPool.mergeTask(task.getId(),task);
        }
    }

    public void cancelTask(int id, ThreadPoolExecutor threadPoolExecutor) {
        fileDownloadThreadPool.cancel(id, threadPoolExecutor);
    }
}
