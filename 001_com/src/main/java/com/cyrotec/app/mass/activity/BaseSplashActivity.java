/*
 * Records the launch time when the splash screen is created, lets a caller drop a redundant
 * launcher start, and requests storage and phone permissions once the user accepts the agreement.
 * Subclasses supply the abstract hooks that run on grant or rejection. Leaving for system settings
 * only sets a flag, and neither hook is called on that path.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.util.StartupMonitor;
import com.cyrotec.app.permission.activity.MassActivity;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.stat.TimeUtils;

public abstract class BaseSplashActivity extends MassActivity {
    /**
     * Set when the user leaves for the system settings from the permission prompt.
     */
    protected boolean toSettingexitApp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.getInstance().setLaunchTime(System.currentTimeMillis());
    }

    /**
     * Finishes this activity and returns true only when it is not the root of its task and was
     * started by a launcher MAIN intent, for example an icon tap while the app already has a task.
     * A caller can skip its own setup when this returns true.
     */
    public boolean finishDuplicateLaunch() {
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Once the user has accepted the agreement, the start goes on by asking for the permissions.
     */
    protected void startAfterAgreement() {
        requestAppPermissions();
    }

    public void requestAppPermissions() {
        PermissionPluglnUtil.getInstance().requestStorageAndPhone(new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymtGanted() {
                // On grant, records the permission time and runs the app's post-permission
                // initialisation before the subclass hook, then logs an info-level event.
                TimeUtils.recordApplyPermission();
                YMTSupportApp.getApp().initAppAfterPermission();
                onPermissionGranted();
                StartupMonitor.getInstance().logEvent(StartupMonitor.LEVEL_INFO, "\u7528\u6237\u540c\u610f\u6743\u9650");
            }

            @Override
            public void ymtCancel() {
                // The rejection hook runs first, then the event is recorded immediately rather
                // than logged at a level.
                onPermissionRejected();
                StartupMonitor.getInstance().recordEventImmediately("\u7528\u6237\u62d2\u7edd\u6743\u9650");
            }

            @Override
            public void ymt2Menu() {
                toSettingexitApp=true;
            }
        });
    }
    public abstract void onPermissionGranted();

    public abstract void onPermissionRejected();
    public abstract void onPluginReady();
}
