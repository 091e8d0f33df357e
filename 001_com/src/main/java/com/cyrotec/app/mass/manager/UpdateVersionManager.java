/*
 * Records once per install, through a persisted preference, that the version check has happened,
 * and exposes the update manager's new-version answer.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.YMTApp;

public class UpdateVersionManager {

    protected static final String tag = "UpdateVersionManager";

    private static UpdateVersionManager instance;

    private boolean versionChecked = false;

    /*
     * 单例
     */
    public static UpdateVersionManager getInstance() {
        if (instance == null) {
            instance = new UpdateVersionManager();
        }
        return instance;
    }

    private UpdateVersionManager() {
            //防止new操作
    }

    /**
     * First call in a process reads the stored flag and, if it was false, writes true to prefs and
     * memory. Later calls in the same process return at once, and on later launches the stored
     * true is read and nothing is written.
     */
    public void checkVersion() {
        if (versionChecked) {
            return;
        } else {
            versionChecked = YMTApp.getApp().getAppPrefs().isVersionChecked();
            if (!versionChecked) {//防止重复操作。
                YMTApp.getApp().getAppPrefs().setVersionChecked(true);
                versionChecked = true;
            }
        }
    }


    /** Whether the update check found a newer version (the app update manager's answer). */
    public boolean hasNewVersion() {
        return com.cyrotec.app.lib.update.manager.AppUpdateManager.getInstance().hasNewVersion();
    }
}
