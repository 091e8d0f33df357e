/*
 * Bundles the resources, class loader, asset manager and application of one plugin so a
 * PluginActivity can serve them in place of its own. forPackage builds a new holder from the
 * PluginPackage registered in PluginManager, and the getters return what the constructor received.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;

public class PackageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    Resources resources;
    ClassLoader classLoader;
    AssetManager assetManager;
    PluginApp pluginApp;

    public static PackageHolder forPackage(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 85, new Class[]{String.class}, PackageHolder.class)) {
            return (PackageHolder) PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 85, new Class[]{String.class}, PackageHolder.class);
        }
        // An unknown package name throws a RuntimeException instead of returning null. If the
        // registered application is not a PluginApp, the cast throws ClassCastException; a null
        // application passes through as null.
        PluginPackage pp = PluginManager.getInstance().getPluginPackage(packageName);
        if (pp == null)
            throw new RuntimeException("package: " + packageName + " not exist");
        else
            return new PackageHolder(pp.getResources(), pp.getClassLoader(), pp.getAssetManager(), (PluginApp) pp.getApplication());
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
