/*
 * Plugin application subclass that stores itself in a static field during onCreate, so getInstance
 * can return it.
 */
package com.cyrotec.app.mass.farming;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class FarmingApp extends YmtPluginApp {

    static FarmingApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static FarmingApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
