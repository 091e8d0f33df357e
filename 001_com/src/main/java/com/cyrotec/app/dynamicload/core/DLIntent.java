package com.cyrotec.app.dynamicload.core;

import android.content.Intent;

/**
 * Intent for a screen of a DL plugin: names the plugin package and, optionally, the screen class
 * (without one the plugin's first declared activity is opened).
 */
public class DLIntent extends Intent {
    private String pluginPackage;
    private String pluginClass;

    public DLIntent() {
    }

    public DLIntent(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }
}
