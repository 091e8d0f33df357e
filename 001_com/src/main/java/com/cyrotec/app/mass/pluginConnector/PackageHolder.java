/*
 * Bundles the resources, class loader, asset manager and application object of one loaded plugin
 * package, taken from PluginManager by package name, so that code can resolve plugin content
 * through a single handle.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;

public class PackageHolder {
    Resources resources;
    ClassLoader classLoader;
    AssetManager assetManager;
    PluginApp pluginApp;

    /**
     * Throws a RuntimeException naming the package when PluginManager has no package loaded under
     * that name. The package's application object must be a PluginApp, or the cast throws
     * ClassCastException.
     */
    public static PackageHolder create(String packageName) {
        PluginPackage pluginPackage = PluginManager.getInstance().getPackage(packageName);
        if (pluginPackage == null) {
            throw new RuntimeException("package: " + packageName + " not exist");
        }
        return new PackageHolder(pluginPackage.getResources(), pluginPackage.getClassLoader(),
                pluginPackage.getAssetManager(), (PluginApp) pluginPackage.getApplication());
    }

    public PackageHolder(Resources resources, ClassLoader classLoader, AssetManager assetManager, PluginApp pluginApp) {
        this.resources = resources;
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.pluginApp = pluginApp;
    }

    public PluginApp getPluginApp() {
        return pluginApp;
    }

    public Resources getResources() {
        return resources;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
