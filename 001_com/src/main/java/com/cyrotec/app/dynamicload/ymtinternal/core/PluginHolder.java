package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.cyrotec.app.dynamicload.ICrashHandler;
import com.cyrotec.app.dynamicload.IOnActivityNotFoundListener;
import com.cyrotec.app.dynamicload.entity.PluginPackage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 用来保存插件管理器内部运行时需要的对象
 */
public class PluginHolder {
    /**
     * Single process-wide instance with double-checked locking on a volatile field.
     */
    private static volatile PluginHolder instance;

    public static PluginHolder getInstance() {
        if (instance == null) {
            synchronized (PluginHolder.class) {
                if (instance == null) {
                    instance = new PluginHolder();
                }
            }
        }
        return instance;
    }

    public Context context;
    public int fCode;
    public String dataDir;
    public int appVersion;
    /**
     * Written from install notifications on any thread and read elsewhere, so the set allows
     * concurrent access without outside locking.
     */
    public final Set<String> loadedPlugins = new CopyOnWriteArraySet<>();
    /**
     * Package entries handed out by PluginManager.getPluginPackage, one per part.
     */
    public final ConcurrentHashMap<String, PluginPackage> pluginPackages = new ConcurrentHashMap<>();
    public String hostPackage;
    /**
     * The parts are built into the host, so they share its class loader and resources.
     */
    public ClassLoader classLoader;
    public Resources resources;
    public Resources themeResources;
    public IOnActivityNotFoundListener intentRedirector;
    private ICrashHandler exceptionHandler;
    /**
     * Class names of the activities the host declares; filled on first use.
     */
    private volatile Set<String> hostActivities;

    public IOnActivityNotFoundListener getIntentRedirector() {
        return intentRedirector;
    }

    public ICrashHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(ICrashHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * True when the host declares a screen of this part, i.e. the part is built into the app.
     */
    public boolean isHostPart(String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        if (packageName.equals(hostPackage)) {
            return true;
        }
        Set<String> activities = hostActivities;
        if (activities == null) {
            activities = new HashSet<>();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activityInfo : info.activities) {
                        activities.add(activityInfo.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            hostActivities = activities;
        }
        try {
            // A part with no screens of its own is built in when the host manifest names its app.
            android.os.Bundle parts = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (parts != null && parts.containsKey(packageName)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String prefix = packageName + ".";
        for (String name : activities) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the plugin-manager's private directory and stores the host information.
     * @param host Host Application
     */
    public void init(Context host, int hostVersion, String commonPluginDir, int fcode) {
        String defaultDir = commonPluginDir;
        // getDir creates the directory if needed. The mkdirs below only runs if it is still
        // missing.
        dataDir = host.getDir(defaultDir, Context.MODE_PRIVATE).getAbsolutePath();

        File file = new File(dataDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.fCode = fcode;
        this.appVersion = hostVersion;
        this.context = host;
        this.hostPackage = host.getPackageName();
        this.classLoader = host.getClassLoader();
        this.resources = host.getResources();
        if (this.themeResources == null) {
            this.themeResources = host.getResources();
        }
    }
}
