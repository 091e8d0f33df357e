/*
 * Tracks the full host APK download for one update response and keeps the shared AppUpdateManager
 * state in step with it: start and end times, duration, size, and the downloading and
 * downloadComplete flags. started records the start time, and progress posts progress
 * notifications to manager.handler. completed checks the file's MD5 against the response before
 * marking success, recording the hash and posting finishUpdate. error records the failure. Each
 * outcome is reported through sendUpdateMessage with successAction or errorAction, and
 * notifications are posted only when notifyOnAnyNetwork is set or the network type is not 4.
 */
package com.cyrotec.app.lib.update.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.lib.update.apiEntity.UpdateMessageEntity;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.io.IOException;

public class AppUpdateManager$6 extends FileDownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppUpdateManager manager;
    /**
     * Supplies the expected MD5 for verification and the version name used in every notification
     * title.
     */
    final UpdateAPI.UpdateResponse response;

    AppUpdateManager$6(AppUpdateManager manager, UpdateAPI.UpdateResponse updateResponse) {
        this.manager = manager;
        this.response = updateResponse;
    }

    @Override
    public void started(DownloadTask task) {
        // When PatchProxy.proxy reports the call as supported, the body is skipped; every method
        // in these listeners uses the same guard with its own integer id.
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 852, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        super.started(task);
        // completed and error subtract downloadStartTime to get downloadDuration, so it must be
        // set here before either of them runs.
        this.manager.downloadStartTime = System.currentTimeMillis();
        this.manager.downloading = true;
    }

    @Override
    public void progress(final DownloadTask task, final int soFarBytes, final int totalBytes) {
        if (PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 853, new Class[]{DownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same gate appears in completed and error: the notification is skipped only when
        // notifyOnAnyNetwork is false and the network type is 4.
        if (this.manager.notifyOnAnyNetwork || NetUtil.getNetworkType(this.manager.context) != 4) {
            // Posting hands the notification work to manager.handler's thread; the lambda captures
            // this callback's final byte counts.
            this.manager.handler.post(() -> showProgressNotification(this.response, totalBytes, soFarBytes));
        }
        // downloading is set again on every tick, so it reads true for the whole transfer even if
        // something cleared it in between.
        this.manager.downloading = true;
    }

    private static void showProgressNotification(UpdateAPI.UpdateResponse response, int totalBytes, int soFarBytes) {
        if (!PatchProxy.proxy(new Object[]{response, new Integer(totalBytes), new Integer(soFarBytes)}, null, changeQuickRedirect, true, 859, new Class[]{UpdateAPI.UpdateResponse.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // The title is a fixed prefix plus the version name, or the prefix alone when
            // TextUtils.isEmpty finds the name null or empty; all three notification helpers pass
            // id 100 and differ only in text, progress values and action string.
            AppUpdateNotificationMgr.getInstance().showNotification(100, "绿野新版本下载" + (TextUtils.isEmpty(response.getHost_version_name()) ? "" : response.getHost_version_name()), "", totalBytes, soFarBytes, "mass.ACTION_APK_DOWNLOADING");
        }
    }

    @Override
    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
        if (PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 854, new Class[]{DownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.manager.logStep("下载完成，开始校验");
        this.manager.downloading = false;
        this.manager.downloadEndTime = System.currentTimeMillis();
        // For example, a start at 1,000 ms and an end at 4,500 ms give downloadDuration 3,500 ms.
        this.manager.downloadDuration = this.manager.downloadEndTime - this.manager.downloadStartTime;
        // downloadSize takes totalBytes, not soFarBytes.
        this.manager.downloadSize = totalBytes;
        try {
            // The hash is computed before the exists check below, so an IOException while reading
            // the file goes to the catch branch.
            String md5 = ZpathMD5Util.getFileMD5(this.manager.apkFile);
            // Verification fails when the file is missing or its hash differs from the host MD5
            // given in the response.
            if (!this.manager.apkFile.exists() || !md5.equals(this.response.getHost_md5())) {
                // The error text carries the log prefix plus both the downloaded and the expected
                // hash, so a mismatch can be diagnosed from the report alone.
                UpdateMessageEntity updateMessageEntity = new UpdateMessageEntity(this.manager.updateLogPrefix + ":{'down_md5':" + md5 + ", 'res_md5:'" + this.response.getHost_md5(), this.manager.downloadDuration, 0);
                AppUpdateManager.sendUpdateMessage(this.manager, this.manager.errorAction, updateMessageEntity);
                CodeLog.warnTagged("host_all_update_md5_check_fail", "logid:" + this.manager.logId, "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
                AppUpdateManager.logUpdateFailure(this.manager, "apkAllUpdate md5 fail:" + this.manager.updateLogPrefix + ":{'down_md5':" + md5 + ", 'res_md5:'" + this.response.getHost_md5());
                // Returning here leaves downloadComplete unset and skips the success hook, the
                // notification and finishUpdate.
                return;
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
            CodeLog.warnTagged("host_all_update_md5_fetch_fail", "logid:" + this.manager.logId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
            AppUpdateManager.logUpdateFailure(this.manager, "apkAllUpdate md5 fetch fail:" + e.getMessage());
            e.printStackTrace();
            // A hashing failure is reported with the log prefix only, because no hash is
            // available.
            AppUpdateManager.sendUpdateMessage(this.manager, this.manager.errorAction, new UpdateMessageEntity(this.manager.updateLogPrefix, this.manager.downloadDuration, 0));
            return;
        }
        // These success steps run only once the hash has matched.
        BaseYMTApp.getApp().getUpdateHooks().onHostApkDownloaded();
        this.manager.downloadComplete = true;
        // The expected hash from the response is stored, not the locally computed one; on this
        // path the two are equal.
        this.manager.recordMd5(this.response.getHost_md5());
        if (this.manager.notifyOnAnyNetwork || NetUtil.getNetworkType(this.manager.context) != 4) {
            this.manager.handler.post(() -> showCompletedNotification(this.response));
        }
        // Posted after the notification to the same handler, so finishUpdate runs after that
        // notification is shown.
        this.manager.handler.post(() -> finishUpdateOnHandler());
        // The success message carries empty text and only the duration.
        UpdateMessageEntity updateMessageEntity2 = new UpdateMessageEntity("", this.manager.downloadDuration, 0);
        AppUpdateManager.sendUpdateMessage(this.manager, this.manager.successAction, updateMessageEntity2);
    }

    private static void showCompletedNotification(UpdateAPI.UpdateResponse response) {
        if (!PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 858, new Class[]{UpdateAPI.UpdateResponse.class}, Void.TYPE).isSupported) {
            AppUpdateNotificationMgr.getInstance().showNotification(100, "绿野新版本下载" + (TextUtils.isEmpty(response.getHost_version_name()) ? "" : response.getHost_version_name()), "下载已完成请点击安装", 0, 0, "mass.ACTION_APK_DOWNLOAD_SUCCESS");
        }
    }

    private void finishUpdateOnHandler() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 857, new Class[0], Void.TYPE).isSupported) {
            this.manager.finishUpdate();
        }
    }

    /**
     * Pausing changes nothing, so downloading keeps its last value.
     */
    @Override
    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(DownloadTask task, Throwable e, int totalBytes) {
        if (!PatchProxy.proxy(new Object[]{task, e, new Integer(totalBytes)}, this, changeQuickRedirect, false, 855, new Class[]{DownloadTask.class, Throwable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            CodeLog.warnTagged("host_all_update_down_fail", "logid:" + this.manager.logId + " " + e.getMessage(), "com/cyrotec/app/lib/update/manager/AppUpdateManager$6");
            AppUpdateManager.logUpdateFailure(this.manager, "apkAllUpdate down fail:" + e.getMessage());
            this.manager.downloading = false;
            this.manager.downloadEndTime = System.currentTimeMillis();
            this.manager.downloadDuration = this.manager.downloadEndTime - this.manager.downloadStartTime;
            this.manager.downloadSize = totalBytes;
            // The report uses the manager's errorMessage; the exception text goes only to the logs
            // above.
            UpdateMessageEntity updateMessageEntity = new UpdateMessageEntity(this.manager.errorMessage, this.manager.downloadDuration, 0);
            AppUpdateManager.sendUpdateMessage(this.manager, this.manager.errorAction, updateMessageEntity);
            if (this.manager.notifyOnAnyNetwork || NetUtil.getNetworkType(this.manager.context) != 4) {
                this.manager.handler.post(() -> showErrorNotification(this.response));
            }
        }
    }

    private static void showErrorNotification(UpdateAPI.UpdateResponse response) {
        if (!PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 856, new Class[]{UpdateAPI.UpdateResponse.class}, Void.TYPE).isSupported) {
            AppUpdateNotificationMgr.getInstance().showNotification(100, "绿野新版本下载" + (TextUtils.isEmpty(response.getHost_version_name()) ? "" : response.getHost_version_name()), "下载失败请重试", 0, 0, "mass.ACTION_APK_DOWNLOAD_ERROR");
        }
    }
}
