/*
 * Base activity that checks storage permission whenever a page resumes and can shut the app down.
 * When permission is missing, onResume either requests it or, if the user was already sent to
 * system settings, shows a toast and calls killMyself. toSettingexitApp links the two resumes:
 * onSettingsRequested sets it and onCreate clears it, so it lasts for one activity instance.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.permissionUtil.utils.PermissionPluglnUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.Trace;

public abstract class MassActivity extends PageEventActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once the user chooses to open settings from the permission request. The next resume
     * without permission then exits instead of asking again.
     */
    protected boolean toSettingexitApp = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1409, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        toSettingexitApp = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The check is skipped while SplashActivity is the app's current activity.
        if (!(YMTApp.getApp().getCurrentActivity() instanceof SplashActivity)) {
            LogUtil.logDevTagJ("com.cyrotec.app.mass.activity", "onResume PermissionPluglnUtil");
            if (!PermissionPluglnUtil.getInstance().hasStoragePermissions()) {
                if (toSettingexitApp) {
                    ToastUtil.show("未获取到必要权限，我们无法提供正常服务，APP即将退出");
                    killMyself();
                } else {
                    PermissionPluglnUtil.getInstance().requestPermissions(new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                        }

                        // Denying the request exits the app at once, with the same toast as the
                        // settings path.
                        @Override
                        public void onDenied() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1412, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.show("未获取到必要权限，我们无法提供正常服务，APP即将退出");
                            killMyself();
                        }

                        // Exit is deferred here: the flag makes the next onResume, after the user
                        // returns from settings, exit if permission is still missing.
                        @Override
                        public void onSettingsRequested() {
                            MassActivity.this.toSettingexitApp = true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Broadcasts the kill request, then ends the process after a short delay.
     */
    public void killMyself() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setPackage limits the broadcast to this app. LocalBroadcastManager delivers it on the
        // main thread, ahead of the runnable queued 500 ms later on the main handler.
        Intent intent = new Intent("com.cyrotec.app.killSelf");
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        YMTApp.getApp().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1413, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The analytics agent is told about the kill before System.exit ends the process.
                MobclickAgent.onKillProcess(YMTApp.getApp());
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                Trace.logError("killSelf not using");
            }
        }, 500);
    }
}
