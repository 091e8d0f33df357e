/*
 * Runs file downloads on one of two engines and keeps each task's id so that duplicate requests,
 * listener merges and cancels reach the engine that owns it. A task that carries an okdownload
 * task is enqueued there and recorded in taskSparseArray, and a YmtOkDownloadListener relays the
 * okdownload callbacks to the caller's FileDownloadListener, the notification service and traffic
 * statistics. Any other task is wrapped in a FileDownloadRunnable and handed to
 * FileDownloadThreadPool. The map and the choice of engine are guarded by the manager's own
 * monitor, and the cancel methods pick the engine by whether the id is in the map. Every method
 * first asks PatchProxy.proxy and, when the result reports isSupported, returns at once without
 * running its body.
 */
package com.cyrotec.app.lib.download.ymtinternal.manager;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.utils.LogUtils;
import com.cyrotec.app.lib.download.ymtinternal.FileDownloadRunnable;
import com.cyrotec.app.lib.download.ymtinternal.service.DownloadGuardService;
import com.cyrotec.app.lib.download.ymtinternal.util.FileDownloadUtils;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.util.TrafficStatsUtil;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载任务管理类
 */
public class FileDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile FileDownloadManager instance = null;
    private FileDownloadThreadPool fileDownloadThreadPool;
    /**
     * Passed to the pool as its initial thread limit; init can change the limit later on the pool,
     * and this field keeps its value.
     */
    private final int DEFAULT_MAX_TREAD_NUM = 5;
    /**
     * Holds only okdownload tasks, from registration in executeByOkDownload until taskEnd or
     * cancelTaskByOkDownload removes them. Read and written only under the manager's monitor.
     */
    private SparseArray<DownloadTask> taskSparseArray;

    /**
     * Lazily builds one shared manager; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static FileDownloadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 864, new Class[0], FileDownloadManager.class);
        if (result.isSupported) {
            return (FileDownloadManager) result.result;
        }
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    public FileDownloadManager() {
        fileDownloadThreadPool = new FileDownloadThreadPool(DEFAULT_MAX_TREAD_NUM);
        taskSparseArray = new SparseArray<>();
    }

    /**
     * Only forwards the limit to the pool and does not touch the okdownload path.
     */
    public void init(int maxNetworkThreadCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxNetworkThreadCount)}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        fileDownloadThreadPool.setMaxNetworkThreadCount(maxNetworkThreadCount);
    }

    /**
     * Synchronized, so checking whether an id is already running and then starting or merging it
     * happen as one step. A repeat id that is not marked overridden is silently dropped.
     */
    public synchronized void execute(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 866, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("task prepare execute:" + downloadTask.getId());
        if (downloadTask.getOkTask() != null) {
            executeByOkDownload(downloadTask);
        } else if (!fileDownloadThreadPool.isInThreadPool(downloadTask.getId())) {
            LogUtils.i("task start not merge:" + downloadTask.getId());
            FileDownloadRunnable fileDownloadRunnable = new FileDownloadRunnable(downloadTask, downloadTask.getmAutoRetryTimes(), downloadTask.getHeader(),
                    downloadTask.getmCallbackProgressMinIntervalMillis(),
                    downloadTask.getmCallbackProgressTimes(),
                    downloadTask.ismIsForceReDownload(),
                    downloadTask.ismIsWifiRequired()
            );
            LogUtils.i("task start execute:" + downloadTask.getId());
            fileDownloadThreadPool.execute(fileDownloadRunnable);
        } else {
            // Only an overridden request replaces the queued one's settings; otherwise the earlier
            // task keeps running unchanged.
            if (downloadTask.isOverided()) {
                LogUtils.i("task start merge:" + downloadTask.getId());
                fileDownloadThreadPool.mergeTask(downloadTask.getId(), downloadTask);
            }

        }
    }

    /**
     * Called only from execute, which already holds the monitor, so the nested synchronized blocks
     * re-enter it.
     */
    private void executeByOkDownload(DownloadTask ymtDownloadTask) {
        if (PatchProxy.proxy(new Object[]{ymtDownloadTask}, this, changeQuickRedirect, false, 867, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i("task execute by okdownload:" + ymtDownloadTask.getId());
        int id = ymtDownloadTask.getId();
        // only a task not yet registered is started; a registered one is merged or left alone
        boolean start_merge = true;
        synchronized (this) {
            if (taskSparseArray.indexOfKey(id) < 0) {
                taskSparseArray.put(id, ymtDownloadTask);
                start_merge = false;
            } else {
                // A repeat id without the override flag leaves start_merge true and changes
                // nothing, so the running download keeps its original listener.
                if (ymtDownloadTask.isOverided()) {
                    start_merge = true;
                    LogUtils.i("task start merge:" + ymtDownloadTask.getId());
                    DownloadTask mergeTask = taskSparseArray.get(id);
                    // The merged task keeps its okdownload task and progress, but later callbacks
                    // go to the newest caller's listener.
                    mergeTask.setListener(ymtDownloadTask.getmListener());
                    // A fresh listener is built around the registered task because the new
                    // DownloadTask is never enqueued; its own okdownload task is unused.
                    YmtOkDownloadListener mergedListener = new YmtOkDownloadListener(mergeTask);
                    if (mergeTask.getOkTask().getListener() instanceof YmtOkDownloadListener) {
                        YmtOkDownloadListener oldListener = (YmtOkDownloadListener) mergeTask.getOkTask().getListener();
                        // The byte counters are copied so traffic accounting in taskEnd still
                        // measures from the original connect. retryTimes and the last progress
                        // count are not copied and restart at zero.
                        mergedListener.totalCountBytes = oldListener.totalCountBytes;
                        mergedListener.pre_totalBytes = oldListener.pre_totalBytes;
                    }
                    mergeTask.getOkTask().replaceListener(mergedListener);
                }
            }
        }
        // The start happens after the registration block. execute holds the manager's monitor,
        // but enqueue only queues the task, so okdownload callbacks wait for it only briefly.
        if (start_merge == false) {
            LogUtils.i("task start not merge:" + ymtDownloadTask.getId());

            LogUtils.i("task start execute:" + ymtDownloadTask.getId());
            // Each started task gets its own listener instance, and its counters live as long as
            // that instance does.
            ymtDownloadTask.getOkTask().enqueue(new YmtOkDownloadListener(ymtDownloadTask));
            boolean cancelledMeanwhile;
            synchronized (this) {
                // Compares object identity. If the id was removed, or now maps to another task,
                // this enqueued download no longer belongs to the map and is cancelled.
                cancelledMeanwhile = taskSparseArray.get(id) != ymtDownloadTask;
            }
            if (cancelledMeanwhile) {
                ymtDownloadTask.getOkTask().cancel();
            }
        }

    }

    /**
     * Adapts okdownload's DownloadListener1 callbacks to this library's FileDownloadListener. It
     * also drives the notification service and records traffic once the task ends.
     */
    private class YmtOkDownloadListener extends DownloadListener1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private FileDownloadListener ymtListener;
        private DownloadTask task;
        /**
         * Counts retries seen by this listener instance only; the count is passed to the caller as
         * the attempt number.
         */
        private volatile int retryTimes = 0;
        /**
         * Total size reported at connect; stays 0 if the task ends before connecting.
         */
        private volatile long totalCountBytes = 0;
        /**
         * Offset already on disk when the connection was made, so a resumed download does not
         * count it as new traffic.
         */
        private volatile long pre_totalBytes = 0;
        /**
         * Last downloadedBytes from progress, reported as the partial size when the task fails.
         */
        private volatile long donwloadThisTimeBytes = 0;

        public YmtOkDownloadListener(DownloadTask downloadTask) {
            this.ymtListener = downloadTask.getmListener();
            task = downloadTask;
        }

        @Override
        public void taskStart(com.liulishuo.okdownload.DownloadTask downloadTask, Listener1Assist.Listener1Model model) {
            if (PatchProxy.proxy(new Object[]{downloadTask, model}, this, changeQuickRedirect, false, 875, new Class[]{com.liulishuo.okdownload.DownloadTask.class, Listener1Assist.Listener1Model.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("task onStart:" + task.getId());

            new CodeLogBuilder(LogLevel.INFO).setEventId("ymt_download_stat").setType(task.getType() + "").setSource("okdownload").setBrief("download_start").setUrl(task.getmUrl()).setOwner("dev_owner").setPath("com/cyrotec/app/lib/download/ymtinternal/manager/FileDownloadManager$YmtOkDownloadListener").send();

            // The notification service is started before the caller's started callback, and only
            // for tasks that show a notification.
            startService(task);
            if (this.ymtListener != null) {
                this.ymtListener.started(task);
            }
        }

        @Override
        public void retry(com.liulishuo.okdownload.DownloadTask downloadTask, ResumeFailedCause cause) {
            if (PatchProxy.proxy(new Object[]{downloadTask, cause}, this, changeQuickRedirect, false, 876, new Class[]{com.liulishuo.okdownload.DownloadTask.class, ResumeFailedCause.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("task onRetry:" + task.getId());

            retryTimes++;
            if (this.ymtListener != null) {
                // okdownload's cause enum is wrapped in a RuntimeException carrying only its name,
                // because the caller's retry callback takes an exception.
                this.ymtListener.retry(task, new RuntimeException(cause.name()), retryTimes, (int) downloadTask.getInfo().getTotalOffset());
            }
        }

        @Override
        public void connected(com.liulishuo.okdownload.DownloadTask downloadTask, int blockCount, long currentOffset, long totalBytes) {
            if (PatchProxy.proxy(new Object[]{downloadTask, new Integer(blockCount), new Long(currentOffset), new Long(totalBytes)}, this, changeQuickRedirect, false, 877, new Class[]{com.liulishuo.okdownload.DownloadTask.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("task onConnected:" + task.getId());
            this.totalCountBytes = totalBytes;
            // Example: a file of 1000 bytes resumed at 400 stores total 1000 and pre 400, and the
            // caller is told it is a resume because the offset is nonzero.
            this.pre_totalBytes = currentOffset;
            if (this.ymtListener != null) {
                // The long sizes are narrowed to int here and in the other callbacks, so sizes
                // above Integer.MAX_VALUE lose their high bits.
                this.ymtListener.connected(task, "", currentOffset != 0, (int) currentOffset, (int) totalBytes);
            }
        }

        @Override
        public void progress(com.liulishuo.okdownload.DownloadTask downloadTask, long downloadedBytes, long totalBytes) {
            if (PatchProxy.proxy(new Object[]{downloadTask, new Long(downloadedBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 878, new Class[]{com.liulishuo.okdownload.DownloadTask.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Float division gives the percentage, for example 250 of 1000 gives 25. A totalBytes
            // of 0 makes the float infinite or NaN before the int cast.
            LogUtils.i("task onConnected:" + (int) ((float) downloadedBytes / totalBytes * 100) + "%");
            // Sends one intent to the service per progress callback, carrying the current and
            // maximum byte counts.
            updateService(task, downloadedBytes, totalBytes);
            this.donwloadThisTimeBytes = downloadedBytes;
            if (this.ymtListener != null) {
                this.ymtListener.progress(task, (int) downloadedBytes, (int) totalBytes);
            }
        }

        @Override
        public void taskEnd(com.liulishuo.okdownload.DownloadTask downloadTask, EndCause cause, Exception e, Listener1Assist.Listener1Model model) {
            if (PatchProxy.proxy(new Object[]{downloadTask, cause, e, model}, this, changeQuickRedirect, false, 879, new Class[]{com.liulishuo.okdownload.DownloadTask.class, EndCause.class, Exception.class, Listener1Assist.Listener1Model.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("task onEnd:" + task.getId() + ",endCase:" + cause + "," + Log.getStackTraceString(e));
            boolean wifi = FileDownloadUtils.isNetworkOnWifiType();
            // Records only bytes fetched in this session: with total 1000 and pre 400 it records
            // 600. If the task never connected, it records 0.
            TrafficStatsUtil.getInstance().recordTraffic(wifi, task.getType(), (int) (totalCountBytes - pre_totalBytes));
            // Runs for every end cause, so the notification service is told to end even on cancel.
            stopService(task);
            switch (cause) {
                case COMPLETED:
                    new CodeLogBuilder(LogLevel.INFO).setEventId("ymt_download_stat").setType(task.getType() + "").setSource("okdownload").setBrief("download_completed").setUrl(task.getmUrl()).setOwner("dev_owner").setPath("com/cyrotec/app/lib/download/ymtinternal/manager/FileDownloadManager$YmtOkDownloadListener").send();

                    if (this.ymtListener != null) {
                        // Receives the full size and the resume offset, not the bytes fetched in
                        // this session.
                        this.ymtListener.completed(task, (int) totalCountBytes, (int) pre_totalBytes);
                    }
                    break;
                case ERROR:
                case PRE_ALLOCATE_FAILED:
                    if (this.ymtListener != null) {
                        this.ymtListener.error(task, e, (int) donwloadThisTimeBytes);
                    }
                    break;
                // Other causes, such as a cancel, reach no caller callback, though the warning log
                // below still runs for them.
                default:
                    break;
            }
            // Every cause except COMPLETED, cancels included, is logged as a download error.
            if (cause != EndCause.COMPLETED) {

                new CodeLogBuilder(LogLevel.WARN).setEventId("ymt_download_stat").setType(task.getType() + "").setSource("okdownload").setStack(Log.getStackTraceString(e)).setBrief("download_error").setUrl(task.getmUrl()).setOwner("dev_owner").setPath("com/cyrotec/app/lib/download/ymtinternal/manager/FileDownloadManager$YmtOkDownloadListener").send();

            }
            // Locks the outer manager, the same monitor execute and cancel use, so removal cannot
            // interleave with registration. Once removed, a later execute with this id starts a
            // new download.
            synchronized (FileDownloadManager.this) {
                taskSparseArray.remove(task.getId());
            }
        }

    }

    /**
     * Like startService and stopService, this tells DownloadGuardService what to show through the
     * intent action. It sends nothing when the task has no notification.
     */
    private void updateService(DownloadTask downloadTask, long downloadedBytes, long totalBytes) {
        if (PatchProxy.proxy(new Object[]{downloadTask, new Long(downloadedBytes), new Long(totalBytes)}, this, changeQuickRedirect, false, 868, new Class[]{DownloadTask.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (downloadTask.isShowNotification()) {
            Intent startIntent = new Intent(BaseYMTApp.getContext(), DownloadGuardService.class);
            startIntent.setAction("progress");
            startIntent.putExtra("max", totalBytes);
            startIntent.putExtra("progress", downloadedBytes);
            // From Android O on, the service is started with startForegroundService; older
            // versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseYMTApp.getApp().startForegroundService(startIntent);
            } else {
                BaseYMTApp.getApp().startService(startIntent);
            }
        }
    }

    private void startService(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 869, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (downloadTask.isShowNotification()) {
            Intent startIntent = new Intent(BaseYMTApp.getContext(), DownloadGuardService.class);
            startIntent.setAction("start");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseYMTApp.getApp().startForegroundService(startIntent);
            } else {
                BaseYMTApp.getApp().startService(startIntent);
            }
        }
    }

    private void stopService(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 870, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (downloadTask.isShowNotification()) {
            Intent startIntent = new Intent(BaseYMTApp.getContext(), DownloadGuardService.class);
            startIntent.setAction("end");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseYMTApp.getApp().startForegroundService(startIntent);
            } else {
                BaseYMTApp.getApp().startService(startIntent);
            }
        }
    }


    /**
     * Picks the engine by map membership; ids not in the map are assumed to belong to the thread
     * pool.
     */
    public void cancelTask(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 871, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("cancelTask:" + id);
        // The lock is released before cancelling, so the entry may vanish in between;
        // cancelTaskByOkDownload handles that by re-reading it.
        boolean onokTask = false;
        synchronized (this) {
            if (taskSparseArray.indexOfKey(id) >= 0) {
                onokTask = true;
            }
        }
        if (onokTask) {
            cancelTaskByOkDownload(id);
        } else {
            fileDownloadThreadPool.cancel(id);
        }

    }

    /**
     * Removes the entry before cancelling, so taskEnd's later removal finds nothing. A pending
     * check in executeByOkDownload will see the identity change.
     */
    private void cancelTaskByOkDownload(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 872, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("cancelTask by okdownload:" + id);
        DownloadTask task = null;
        synchronized (this) {
            task = taskSparseArray.get(id);
            taskSparseArray.remove(id);
        }
        // Null when the task already ended or was cancelled by another caller; then nothing is
        // cancelled.
        if (task != null) {
            task.getOkTask().cancel();
        }
    }


    /**
     * Same routing as the single-argument execute, except that pool tasks run on the given
     * executor. Okdownload tasks ignore the executor and go through the single-argument execute,
     * re-entering the lock it already holds.
     */
    public synchronized void execute(DownloadTask downloadTask, ThreadPoolExecutor threadPoolExecutor) {
        if (PatchProxy.proxy(new Object[]{downloadTask, threadPoolExecutor}, this, changeQuickRedirect, false, 873, new Class[]{DownloadTask.class, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("task prepare execute:" + downloadTask.getId());
        if (downloadTask.getOkTask() != null) {
            execute(downloadTask);
        } else if (!fileDownloadThreadPool.isInThreadPool(downloadTask.getId())) {
            LogUtils.i("task start not merge:" + downloadTask.getId());
            FileDownloadRunnable fileDownloadRunnable = new FileDownloadRunnable(downloadTask, downloadTask.getmAutoRetryTimes(), downloadTask.getHeader(),
                    downloadTask.getmCallbackProgressMinIntervalMillis(),
                    downloadTask.getmCallbackProgressTimes(),
                    downloadTask.ismIsForceReDownload(),
                    downloadTask.ismIsWifiRequired()
            );
            LogUtils.i("task start execute:" + downloadTask.getId());
            fileDownloadThreadPool.execute(fileDownloadRunnable, threadPoolExecutor);
        } else {
            if (downloadTask.isOverided()) {
                LogUtils.i("task start merge:" + downloadTask.getId());
                fileDownloadThreadPool.mergeTask(downloadTask.getId(), downloadTask);
            }

        }
    }

    /**
     * Unlike the single-argument cancelTask, this holds the monitor for both the membership check
     * and the okdownload cancel. The executor is used only for tasks outside the map.
     */
    public void cancelTask(int id, ThreadPoolExecutor threadPoolExecutor) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), threadPoolExecutor}, this, changeQuickRedirect, false, 874, new Class[]{Integer.TYPE, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("cancelTask:" + id);
        synchronized (this) {
            if (taskSparseArray.indexOfKey(id) >= 0) {
                cancelTaskByOkDownload(id);
                return;
            }
        }
        fileDownloadThreadPool.cancel(id, threadPoolExecutor);

    }
}
