/*
 * Plugin application whose onCreate only defers to the plugin base application's setup.
 */
package com.cyrotec.app.mass.qupai;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class QupaiMiniApplication extends YmtPluginApp {
    public QupaiMiniApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
