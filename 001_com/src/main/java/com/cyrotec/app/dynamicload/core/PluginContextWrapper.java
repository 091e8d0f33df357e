package com.cyrotec.app.dynamicload.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Context given to plugin code. Resources, assets, class loader and package name come from the
 * plugin package; everything else goes to the base context.
 */
public class PluginContextWrapper extends ContextWrapper {
    /**
     * base context passed in at construction
     */
    private Context mBaseContext;
    /**
     * plugin's Package
     */
    private DLPluginPackage mPackage;
    private Resources.Theme mTheme;

    public PluginContextWrapper(Context base, DLPluginPackage pluginPackage) {
        super(base);
        mBaseContext = base;
        mPackage = pluginPackage;
    }

    /**
     * get the base context passed in at construction
     */
    @Override
    public Context getBaseContext() {
        return mBaseContext;
    }

    /**
     * get the plugin's Application, falling back to the plugin's context
     */
    @Override
    public Context getApplicationContext() {
        // Falls back to the plugin package's context when the plugin has no Application object.
        return mPackage.getApplication() == null ? mPackage.getContext() : mPackage.getApplication();
    }

    /**
     * get a theme built on the plugin's resources, copied from the base theme
     */
    @Override
    public Resources.Theme getTheme() {
        // The theme is built once and cached. It uses the plugin's resources so that attributes
        // resolve against plugin ids, and the base theme's applied styles are copied onto it.
        if (mTheme == null) {
            Resources.Theme superTheme = super.getTheme();
            Resources.Theme theme = getResources().newTheme();
            theme.setTo(superTheme);
            mTheme = theme;
        }
        return mTheme;
    }

    /**
     * get PluginApk's packageName.
     */
    @Override
    public String getPackageName() {
        return mPackage.getPackageName();
    }

    /**
     * get PluginApk's resource.
     */
    @Override
    public Resources getResources() {
        return mPackage.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return mPackage.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mPackage.getClassLoader();
    }
}
