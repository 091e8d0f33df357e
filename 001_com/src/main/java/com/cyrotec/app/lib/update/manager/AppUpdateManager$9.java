/*
 * Handles a click on the install action. It logs and tracks the click, tells installListener
 * whether the update is forced, and then checks the downloaded APK against the MD5 stored in
 * AppPreferences. If they match it installs, and otherwise it clears installVerified and downloads
 * again. An exception during checking or installing sends an error message and also downloads
 * again.
 */
package com.cyrotec.app.lib.update.manager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.lib.update.apiEntity.UpdateMessageEntity;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ApkUtils;

public class AppUpdateManager$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppUpdateManager manager;

    AppUpdateManager$9(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // This click tracking sits outside the patch guard, so it runs even when the body is
        // skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 869, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/lib/update/manager/AppUpdateManager$9");
            this.manager.logStep("用户点击安装，开始安装");
            // The event includes the version name when a response and name exist; otherwise the
            // plain three-part event is sent.
            if (!(this.manager.hostUpdateResponse == null || this.manager.hostUpdateResponse.getHost_version_name() == null)) {
                StatServiceUtil.trackEvents(new String[]{"host_update", "function", "install_ok", "select", this.manager.hostUpdateResponse.getHost_version_name()});
            } else {
                StatServiceUtil.trackEvent("host_update", "function", "install_ok");
            }
            if (this.manager.installListener != null) {
                this.manager.installListener.onInstallClicked(this.manager.hostUpdateResponse.isForceHost());
            }
            try {
                // The comparison uses the hash saved in AppPreferences, not the current response,
                // and a missing file counts as a mismatch.
                if (!this.manager.apkFile.exists() || !ZpathMD5Util.getFileMD5(this.manager.apkFile).equals(AppPreferences.getInstance().getHostApkMd5())) {
                    this.manager.installVerified = false;
                    AppUpdateManager.logUpdateFailure(this.manager, "文件校验失败，重新下载");
                    // The new download reuses the same installListener, so the flow can return to
                    // this click handler.
                    this.manager.downloadHostApk(this.manager.installListener);
                } else {
                    ApkUtils.installApk(this.manager.context, this.manager.apkFile.getAbsolutePath());
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$9");
                AppUpdateManager.sendUpdateMessage(this.manager, this.manager.errorAction, new UpdateMessageEntity(this.manager.updateLogPrefix, this.manager.downloadDuration, 0));
                AppUpdateManager.logUpdateFailure(this.manager, "文件校验失败，重新下载");
                this.manager.downloadHostApk(this.manager.installListener);
            }
            // Paired with onClickEventEnter above; the catch keeps ordinary exceptions from
            // skipping it.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
