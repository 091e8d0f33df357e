/*
 * Describes one loaded plugin. The constructor copies the package name, source path and
 * application class from a PackageInfo and indexes the declared activities by class name. The
 * application object, router and started flag are set later through setters. Resources, class
 * loader and assets are not kept per package: they are read from the PluginHolder singleton, so
 * every PluginPackage instance returns the same ones. Each non-trivial getter first offers the
 * call to a Robust patch through PatchProxy and runs its own body only when no patch takes it.
 */
package com.cyrotec.app.dynamicload.entity;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件包
 * PackageInfo 包含插件包中的信息（包名/组件信息）
 */
public class PluginPackage {
    /**
     * Read by every PatchProxy call in this class; when it holds a patch for a method, that patch
     * runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mPackageName;
    private Application mApplication;
    private PackageInfo mPackageInfo;
    /**
     * Maps an activity name to its ActivityInfo and is filled once in the constructor; it stays
     * empty for the no-argument constructor or when the package declares no activities.
     */
    private Map<String, ActivityInfo> mActivityInfos = new HashMap<>();
    private String mApplicationName;
    private String mSourceDir;
    /**
     * Declared volatile so a value written by setAppOnCreate on one thread is seen by
     * isAppOnCreate on another; both constructors start it at false.
     */
    private volatile boolean appOnCreate;

    private PluginRouter pluginRouter;

    public PluginPackage(String sourceDir, PackageInfo packageInfo) {
        appOnCreate = false;
        this.mSourceDir = sourceDir;
        this.mPackageInfo = packageInfo;
        this.mPackageName = packageInfo.packageName;
        mApplicationName = packageInfo.applicationInfo.className;
        // A manifest application name starting with a dot is relative to the package: package
        // com.example.p with className .App becomes com.example.p.App. A null className stays
        // null.
        if (mApplicationName != null && mApplicationName.startsWith(".")) {
            mApplicationName = mPackageName + mApplicationName;
        }
        // 解析当前的所有Activity
        if (mPackageInfo.activities != null) {
            // Keyed by ActivityInfo.name; if two entries had the same name, the later one would
            // replace the earlier.
            for (ActivityInfo a : mPackageInfo.activities) {
                mActivityInfos.put(a.name, a);
            }
        }
    }

    /**
     * Leaves every field except appOnCreate null, so the getters for name, package info,
     * application name and source dir return null.
     */
    public PluginPackage() {
        appOnCreate = false;
    }

    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Resources.class);
        }
        // Ignores mSourceDir and mPackageInfo and returns the resources of the shared
        // PluginHolder.
        return PluginHolder.getInstance().resources;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public ClassLoader getClassLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], ClassLoader.class);
        }
        return PluginHolder.getInstance().classLoader;
    }

    public ActivityInfo getActivityInfo(String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, false, 74, new Class[]{String.class}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, false, 74, new Class[]{String.class}, ActivityInfo.class);
        }
        // Returns null for any name the plugin's manifest does not declare.
        return mActivityInfos.get(activityName);
    }

    public String getSourceDir() {
        return mSourceDir;
    }

    public AssetManager getAssetManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], AssetManager.class);
        }
        // Comes from the same shared resources that getResources returns, so this is the asset
        // manager behind them.
        return PluginHolder.getInstance().resources.getAssets();
    }

    public PluginRouter getPluginRouter() {
        return pluginRouter;
    }

    public void setPluginRouter(PluginRouter pluginRouter) {
        this.pluginRouter = pluginRouter;
    }

    public boolean isAppOnCreate() {
        return appOnCreate;
    }

    public void setAppOnCreate(boolean appOnCreate) {
        this.appOnCreate = appOnCreate;
    }
}
