/*
 * Listens to AppUpdateManager's update flow on behalf of PreloadApp. It closes the current plugin
 * page after a successful update or when the host is already current, and allows automatic
 * download unless client config restricts it to Wi-Fi. It also dismisses the update dialog when a
 * check finds no forced update and the host is current.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

public class PreloadApp$6
implements AppUpdateManager.updateApkDialogLinsener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PreloadApp app;

    PreloadApp$6(PreloadApp preloadApp) {
        this.app = preloadApp;
    }

    @Override
    public void onUpdateResult(boolean isSuccess) {
        // The boolean is passed to the patch proxy boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 3844, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Either condition alone is enough, so a failed update still closes the page when
        // isHostUpToDate returns true.
        if (isSuccess || this.app.isHostUpToDate()) {
            // 更新成功后关闭当前页面。
            YmtPluginActivity activity = (YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity();
            YmtPluginActivity.killSelf();
        }
    }

    @Override
    public boolean isAutoDownloadAllowed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3845, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        ClientConfigManager.getInstance();
        // The Wi-Fi-only flag is negated: when it is true, this returns false.
        return !ClientConfigManager.getOnlyWifiAutoDown();
    }

    @Override
    public void onUpdateChecked(boolean isNeedForceUpdateVersion) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isNeedForceUpdateVersion ? 1 : 0))}, this, changeQuickRedirect, false, 3846, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All three conditions must hold, so a forced update keeps the dialog even when the host
        // is up to date, and a null dialog is never touched.
        if (!isNeedForceUpdateVersion && this.app.isHostUpToDate() && AppUpdateManager.getInstance().updateDialog != null) {
            AppUpdateManager.getInstance().updateDialog.dismiss();
        }
    }
}
