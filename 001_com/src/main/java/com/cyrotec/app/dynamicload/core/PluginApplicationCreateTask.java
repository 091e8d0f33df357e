/*
 * Runs a plugin Application's onCreate through PluginInstrumentation, then marks the package as
 * created, logs, and notifies the event listener if one is set. PluginLoader posts this task to
 * the front of the main looper's queue when onCreate is requested off the main thread.
 */
package com.cyrotec.app.dynamicload.core;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.runtime.PluginInstrumentation;

public final class PluginApplicationCreateTask implements Runnable {
    final PluginPackage pluginPackage;

    PluginApplicationCreateTask(PluginPackage pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    @Override
    public void run() {
        PluginInstrumentation.getInstance().callApplicationOnCreate(pluginPackage.getApplication());
        pluginPackage.setApplicationCreated(true);
        PluginManager.getInstance().getLogger().log( "CommonPluginManager", "createPluginApplication end >>" + pluginPackage.getPackageName() );
        if (PluginManager.getInstance().getEventListener() != null) {
            PluginManager.getInstance().getEventListener().onAppOnCreate(pluginPackage.getPackageName());
        }
    }
}
