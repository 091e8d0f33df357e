package com.cyrotec.app.dynamicload.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyrotec.app.dynamicload.Config;
import com.cyrotec.app.dynamicload.platforms.DLProxyActivity;
import com.cyrotec.app.dynamicload.utils.DLConfigs;
import com.cyrotec.app.dynamicload.utils.LOG;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * Loads plugin apks (class loader, resources, package info) and opens their screens inside
 * DLProxyActivity.
 */
public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";

    private static volatile DLPluginManager instance;

    private final Context context;
    private final HashMap<String, DLPluginPackage> packages = new HashMap<>();
    private DisplayMetrics displayMetrics;

    /**
     * Thrown when a plugin class or member can't be found.
     */
    public static class NotFoundException extends RuntimeException {
        public NotFoundException(String message) {
            super(message);
        }
    }

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DLPluginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLPluginManager.class) {
                if (instance == null) {
                    instance = new DLPluginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Screen metrics the plugin resources are made with; the host's are used until set.
     */
    public void setDisplayMetrics(int densityDpi, int scaledDensityDpi, int heightPixels, int widthPixels) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(context.getResources().getDisplayMetrics());
        metrics.densityDpi = densityDpi;
        metrics.density = densityDpi / 160f;
        metrics.scaledDensity = scaledDensityDpi / 160f;
        metrics.heightPixels = heightPixels;
        metrics.widthPixels = widthPixels;
        displayMetrics = metrics;
    }

    public synchronized HashMap<String, DLPluginPackage> getPackages() {
        return packages;
    }

    public synchronized DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public DLPluginPackage getPluginPackage(String packageName) {
        return getPackage(packageName);
    }

    /**
     * Loads the apk unless a package of the same name is already loaded. Null when the file is not
     * a readable apk.
     */
    public DLPluginPackage loadApk(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        if (info == null) {
            LOG.e("not a plugin apk: " + apkPath);
            return null;
        }
        synchronized (this) {
            DLPluginPackage existing = packages.get(info.packageName);
            if (existing != null) {
                return existing;
            }
        }
        return reloadApk(apkPath);
    }

    /**
     * Loads the apk again, replacing a package of the same name.
     */
    public DLPluginPackage reloadApk(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        if (info == null) {
            return null;
        }
        if (info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
        }
        DexClassLoader classLoader = new DexClassLoader(apkPath, Config.getDexDir(context), Config.getSoDir(context),
                context.getClassLoader());
        AssetManager assets;
        try {
            assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, apkPath);
        } catch (Exception e) {
            LOG.e("plugin assets failed: " + e);
            return null;
        }
        Resources host = context.getResources();
        DisplayMetrics metrics = displayMetrics != null ? displayMetrics : host.getDisplayMetrics();
        Configuration configuration = host.getConfiguration();
        Resources resources = new Resources(assets, metrics, configuration);
        DLPluginPackage pluginPackage = new DLPluginPackage(context, apkPath, info, classLoader, assets, resources);
        synchronized (this) {
            packages.put(info.packageName, pluginPackage);
        }
        DLConfigs.pluginClassLoader = classLoader;
        return pluginPackage;
    }

    /**
     * Intent that opens the plugin screen className inside DLProxyActivity.
     */
    public Intent createPluginIntent(String packageName, DLPluginPackage pluginPackage, String className) {
        Intent intent = new Intent(context, DLProxyActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_CLASS, className);
        if (pluginPackage != null) {
            intent.setExtrasClassLoader(pluginPackage.getClassLoader());
        }
        return intent;
    }

    /**
     * Opens the screen that the intent names. The plugin package may be given by name or by apk
     * path; an apk that is not loaded yet is loaded first.
     *
     * @return START_RESULT_SUCCESS, or why it could not be started
     */
    public int startPluginActivity(Context from, DLIntent dlIntent) {
        String pkg = dlIntent.getPluginPackage();
        if (TextUtils.isEmpty(pkg)) {
            return START_RESULT_NO_PKG;
        }
        DLPluginPackage pluginPackage = getPackage(pkg);
        if (pluginPackage == null && new File(pkg).isFile()) {
            pluginPackage = loadApk(pkg);
        }
        if (pluginPackage == null) {
            return START_RESULT_NO_PKG;
        }
        String className = dlIntent.getPluginClass();
        if (TextUtils.isEmpty(className)) {
            ActivityInfo[] activities = pluginPackage.getPackageInfo().activities;
            if (activities == null || activities.length == 0) {
                return START_RESULT_NO_CLASS;
            }
            className = activities[0].name;
        }
        try {
            pluginPackage.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            return START_RESULT_NO_CLASS;
        }
        Intent intent = createPluginIntent(pluginPackage.getPackageName(), pluginPackage, className);
        if (dlIntent.getExtras() != null) {
            intent.putExtras(dlIntent.getExtras());
        }
        intent.addFlags(dlIntent.getFlags());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return START_RESULT_SUCCESS;
    }
}
