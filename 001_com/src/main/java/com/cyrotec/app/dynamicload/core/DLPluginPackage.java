package com.cyrotec.app.dynamicload.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * One apk loaded by DLPluginManager: its package info, class loader and resources, and the proxy
 * activity that currently shows one of its screens.
 */
public class DLPluginPackage {
    public final String packageName;
    public final String apkPath;
    public final PackageInfo packageInfo;
    public final DexClassLoader classLoader;
    public final AssetManager assetManager;
    public final Resources resources;
    public final Context context;
    public Application application;
    /**
     * The proxy activity a plugin screen runs in; set when one is started.
     */
    public Activity proxy;

    public DLPluginPackage(Context context, String apkPath, PackageInfo packageInfo, DexClassLoader classLoader,
                           AssetManager assetManager, Resources resources) {
        this.context = context;
        this.apkPath = apkPath;
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.resources = resources;
    }

    public String getPackageName() {
        return packageName;
    }

    public File getApkFile() {
        return new File(apkPath);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public DexClassLoader getClassLoader() {
        return classLoader;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getAssets() {
        return assetManager;
    }
}
