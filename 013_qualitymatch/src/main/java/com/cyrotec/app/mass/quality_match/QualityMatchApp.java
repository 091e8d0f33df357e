/*
 * Application class for the quality-match plugin: on creation it publishes itself as a static
 * singleton, prepares the preference store with this context, and registers for config-data
 * updates.
 */
package com.cyrotec.app.mass.quality_match;

import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;

public class QualityMatchApp extends YmtPluginApp implements UpdateConfigDataManager.IOnUpdateDataWatcher {

    public static QualityMatchApp instance;
    public static final String SOURCE_NAME = "source_quality_match";
    /**
     * Returns null until onCreate has run.
     */
    public static QualityMatchApp getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        QualityMatchPreferences.getInstance().init(this);
        UpdateConfigDataManager.getInstance().addWatcher(this);
    }

    @Override
    public void onUpdate(String newPluginDataZipPath) {

    }
}
