/*
 * Tracks the download of one lazy plugin and turns its outcome into signals on a PublishSubject.
 * Completion emits the plugin and then completes the subject. An error reports through
 * errorAction, logs with lazyLogId, and signals onError. Both paths write the same timing and size
 * fields on the manager that the host APK listener uses.
 */
package com.cyrotec.app.lib.update.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.apiEntity.UpdateMessageEntity;
import com.cyrotec.app.log.codelog.CodeLog;

import rx.subjects.PublishSubject;

public class AppUpdateManager$8 extends FileDownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppUpdateManager manager;
    final LazyPlugin plugin;
    /**
     * Each outcome ends the subject, with onCompleted after success or onError after failure.
     */
    final PublishSubject subject;

    AppUpdateManager$8(AppUpdateManager manager, PublishSubject publishSubject, LazyPlugin lazyPlugin) {
        this.manager = manager;
        this.subject = publishSubject;
        this.plugin = lazyPlugin;
    }

    @Override
    public void started(DownloadTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 866, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            super.started(task);
            // Unlike the host listener, this one never touches the downloading flag.
            this.manager.downloadStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
        if (!PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 867, new Class[]{DownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            this.manager.downloadEndTime = System.currentTimeMillis();
            this.manager.downloadDuration = this.manager.downloadEndTime - this.manager.downloadStartTime;
            this.manager.downloadSize = totalBytes;
            this.manager.logStep("后下载插件全量下载完成。。。");
            // onNext must come before onCompleted, because RxJava ignores items emitted after
            // completion.
            this.subject.onNext(this.plugin);
            this.subject.onCompleted();
        }
    }

    @Override
    public void error(DownloadTask task, Throwable e, int totalBytes) {
        if (!PatchProxy.proxy(new Object[]{task, e, new Integer(totalBytes)}, this, changeQuickRedirect, false, 868, new Class[]{DownloadTask.class, Throwable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.manager.downloadEndTime = System.currentTimeMillis();
            this.manager.downloadDuration = this.manager.downloadEndTime - this.manager.downloadStartTime;
            this.manager.downloadSize = totalBytes;
            // The failure goes out through the same errorAction channel as host download failures,
            // carrying the manager's errorMessage and the measured duration.
            AppUpdateManager.sendUpdateMessage(this.manager, this.manager.errorAction, new UpdateMessageEntity(this.manager.errorMessage, this.manager.downloadDuration, 0));
            CodeLog.warnTagged("lazy_plugin_update_down_fail", "logid:" + this.manager.lazyLogId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$8");
            this.manager.logStep("后下载全量下载失败。。。");
            // onError is terminal for the subject, and subscribers receive no plugin.
            this.subject.onError(e);
        }
    }

    /**
     * Progress is ignored, so plugin downloads show no notification.
     */
    @Override
    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
    }
}
