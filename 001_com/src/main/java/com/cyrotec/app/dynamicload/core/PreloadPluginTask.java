/*
 * Preload task queued by PluginLoader.preloadPlugin. When it runs it checks again that the path
 * isn't preloaded and its derived key isn't loaded, then builds a class loader for the archive and
 * installs its resources. With no context nothing is recorded, so a later preload can try again.
 */
package com.cyrotec.app.dynamicload.core;

import android.content.Context;

import com.cyrotec.app.dynamicload.Config;
import com.cyrotec.app.dynamicload.core.runtime.PluginResources;

import dalvik.system.DexClassLoader;

public final class PreloadPluginTask implements Runnable {
    final String pluginPath;
    PreloadPluginTask(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    @Override
    public void run() {
        if (PluginHolder.getInstance().loadedPluginNames.contains(pluginPath)
                || PluginHolder.getInstance().pluginPackages.containsKey(PluginLoader.getPluginKey(pluginPath))) {
            return;
        }

        Context context = PluginHolder.getInstance().context;
        if (context != null) {
            new DexClassLoader(pluginPath, Config.getDexDir(context), Config.getSoDir(context),
                    context.getClassLoader());

            PluginResources.installResources(pluginPath, context);
            PluginHolder.getInstance().loadedPluginNames.add(pluginPath);
        }
    }

}
