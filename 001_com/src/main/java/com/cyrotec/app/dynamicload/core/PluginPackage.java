/*
 * Holds one loaded plugin's parsed package data, its Application, router and onCreate state, with
 * activities indexed by class name. Resources, assets and the class loader are not kept per
 * package: each of those getters returns the shared objects held in PluginHolder. PluginLoader
 * builds it from PackageInfo, then sets the application, the router and the created flag during
 * loading.
 */
package com.cyrotec.app.dynamicload.core;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cyrotec.app.dynamicload.interfaces.PluginRouter;

import java.util.HashMap;
import java.util.Map;

public class PluginPackage {
    private String packageName;
    private String sourceDir;
    private String applicationClassName;

    /**
     * Keyed by ActivityInfo.name. It stays empty when the archive lists no activities.
     */
    private Map<String, ActivityInfo> activities = new HashMap<>();
    private Application application;
    private PackageInfo packageInfo;
    private PluginRouter router;
    /**
     * Volatile because PluginLoader reads it outside any lock while PluginApplicationCreateTask
     * writes it on the main thread.
     */
    private volatile boolean applicationCreated = false;

    /**
     * Leaves every field null, except for the empty activity map and the created flag, which is
     * false.
     */
    public PluginPackage() {
    }

    public PluginPackage(String sourceDir, PackageInfo packageInfo) {
        this.sourceDir = sourceDir;
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        this.applicationClassName = this.packageInfo.applicationInfo.className;

        // A relative application class name is resolved against the package name
        if( this.applicationClassName != null && applicationClassName.startsWith(".") ){
            this.applicationClassName = this.packageName + applicationClassName;

        }
        if(this.packageInfo.activities != null) {
            for (ActivityInfo activityInfo : this.packageInfo.activities) {
                activities.put(activityInfo.name, activityInfo);
            }
        }
    }

    public Resources getResources() {
        return PluginHolder.getInstance().hostResources;
    }

    public String getPackageName() {
        return packageName;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getApplicationClassName() {
        return applicationClassName;
    }

    public ClassLoader getClassLoader() {
        return PluginHolder.getInstance().classLoader;
    }

    public ActivityInfo getActivityInfo(String className) {
        return activities.get(className);
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public AssetManager getAssets() {
        return PluginHolder.getInstance().hostResources.getAssets();
    }

    public AssetManager getAssetManager() {
        return getAssets();
    }

    public PluginRouter getRouter() {
        return this.router;
    }

    public void setRouter(PluginRouter router) {
        this.router = router;
    }

    public boolean isApplicationCreated() {
        return applicationCreated;
    }

    public void setApplicationCreated(boolean applicationCreated) {
        this.applicationCreated = applicationCreated;
    }
}
