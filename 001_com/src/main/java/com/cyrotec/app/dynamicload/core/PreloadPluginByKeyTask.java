/*
 * Prepares one plugin archive on the preload thread. It skips the archive if it is already
 * preloaded or fully loaded, asks CommonPluginManager.ensureCopied about the key and stops on
 * false, then builds a class loader for the path and installs its resources. The path is added to
 * loadedPluginNames only after that and only when PluginHolder has a context, so a skipped run
 * lets a later request try again.
 */
package com.cyrotec.app.dynamicload.core;

import android.content.Context;

import com.cyrotec.app.dynamicload.CommonPluginManager;
import com.cyrotec.app.dynamicload.Config;
import com.cyrotec.app.dynamicload.core.runtime.PluginResources;

import dalvik.system.DexClassLoader;

public final class PreloadPluginByKeyTask implements Runnable {
    final String pluginPath;
    final String pluginKey;

    PreloadPluginByKeyTask(String pluginPath, String pluginKey) {
        this.pluginPath = pluginPath;
        this.pluginKey = pluginKey;
    }

    @Override
    public void run() {
        if (PluginHolder.getInstance().loadedPluginNames.contains(pluginPath)
                || PluginHolder.getInstance().pluginPackages.containsKey(pluginKey)) {
            return;
        }

        if(!CommonPluginManager.getInstance().ensureCopied(pluginKey)){
            return;
        }

        if (PluginHolder.getInstance().loadedPluginNames.contains(pluginPath)) {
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
