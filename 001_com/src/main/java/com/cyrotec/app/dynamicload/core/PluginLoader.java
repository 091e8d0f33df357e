/*
 * Loads plugin archives into the running host and connects plugin activities to plugin context and
 * resources. Preload requests run on one background thread, which builds a class loader, installs
 * resources and records the path in PluginHolder.loadedPluginNames. A full load goes from
 * loadPlugin to loadPluginLocked to loadPluginSync under one static lock. It parses the archive,
 * installs the class loader and resources, creates and starts the plugin Application, attaches its
 * router and caches the PluginPackage in PluginHolder.pluginPackages by key. Activity helpers use
 * reflection to swap the base context, resources, theme and window settings.
 */
package com.cyrotec.app.dynamicload.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.dynamicload.Config;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.runtime.PluginClassLoader;
import com.cyrotec.app.dynamicload.core.runtime.PluginContextWrapper;
import com.cyrotec.app.dynamicload.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.core.runtime.PluginResources;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.dynamicload.ymtinternal.utils.LogUtil;
import com.cyrotec.app.dynamicload.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@NBSInstrumented
public class PluginLoader {
    /**
     * There is one worker thread, so queued preload tasks run one at a time in the order they were
     * submitted.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Serializes full loads in loadPluginLocked. Because it is reentrant, a thread that already
     * holds it can take it again if a nested load on the same thread reaches it.
     */
    static ReentrantLock lock = new ReentrantLock();
    static Condition condition = lock.newCondition();
    /**
     * Holds the key of the latest load made from a thread at Thread.MAX_PRIORITY. It is volatile
     * so other threads see the newest write.
     */
    static volatile String currentPackage = "";

    /**
     * Queues a background preload unless the path is empty, already preloaded, or its derived key
     * is already fully loaded. The task checks again when it runs, since the state can change
     * while it waits in the queue.
     */
    public static void preloadPlugin(String plugin) {
        if (TextUtils.isEmpty(plugin)
                || PluginHolder.getInstance().loadedPluginNames.contains(plugin)
                || PluginHolder.getInstance().pluginPackages.containsKey(getPluginKey(plugin))) {
            return;
        }

        PluginLoader.executor.execute(new PreloadPluginTask(plugin));

    }

    /**
     * Drops the last four characters when the name ends in ".apk". For example, "feed.apk" (8
     * chars) gives "feed". Any other name is its own key. A null name throws.
     */
    static String getPluginKey(String plugin) {
        if (!plugin.endsWith(".apk")) {
            return plugin;
        }

        String pluginKey = plugin.substring(0, plugin.length() - 4);

        return pluginKey;
    }

    /**
     * Works like preloadPlugin, but the caller supplies the cache key instead of having it derived
     * from the path.
     */
    public static void preloadPluginByKey(String pluginPath, String pluginKey) {
        if (TextUtils.isEmpty(pluginPath)
                || PluginHolder.getInstance().loadedPluginNames.contains(pluginPath)
                || PluginHolder.getInstance().pluginPackages.containsKey(pluginKey)) {
            return;
        }

        executor.execute(new PreloadPluginByKeyTask(pluginPath, pluginKey));
    }


    @Nullable
    private static PluginPackage loadPluginSync(String path, String key) {
        PluginManager.getInstance().getLogger().log("loadPluginV3", "loadPluginSync loadPlugin start for load >>" + key);
        PluginManager.getInstance().getLogger().log( "CommonPluginManager", "loadPluginSync start >>" + key);

        if (PluginHolder.getInstance().pluginPackages.containsKey(key)) {
            PluginManager.getInstance().getLogger().log("loadPluginV3", "loadPluginSync loadPlugin end with preloaded for load >>" + key);
            return PluginHolder.getInstance().pluginPackages.get(key);
        }

        PluginPackage pluginPackage = null;
        // Native libraries are copied into the so directory before the class loader that is given
        // that directory is installed.
        copySoFiles(path);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            try {
                Context context = PluginHolder.getInstance().context;

                PackageInfo packageInfo = getPluginPackageInfo(context, path);
                if (packageInfo == null) {
                    PluginManager.getInstance().getLogger().error("load plugin(" + path + ")  error", "get packageInfo is null");
                } else {
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String soDir = Config.getSoDir(context);

                    // Packages named in this plugin's sharedUserId are loaded before this plugin's
                    // own class loader is installed.
                    loadSharedUserPlugins(packageInfo.sharedUserId);
                    // Points the parsed ApplicationInfo at the archive path. It then copies the
                    // host's data dir, icon, process name, target SDK and uid into it.
                    packageInfo.applicationInfo.sourceDir = path;
                    packageInfo.applicationInfo.dataDir = appInfo.dataDir;
                    packageInfo.applicationInfo.icon = appInfo.icon;
                    packageInfo.applicationInfo.processName = appInfo.processName;
                    packageInfo.applicationInfo.targetSdkVersion = appInfo.targetSdkVersion;
                    packageInfo.applicationInfo.uid = appInfo.uid;

                    // A package with the host's own name is loaded into the host application
                    boolean isPatch = appInfo.packageName.equals(packageInfo.packageName);
                    // The class loader and resources are installed before the Application class
                    // and the router are loaded through getClassLoader.
                    PluginClassLoader.installClassLoader(context, path, Config.getDexDir(context), soDir, context.getClassLoader(), isPatch);
                    PluginResources.installResources(path, context);
                    pluginPackage = new PluginPackage(path, packageInfo);
                    if (!isPatch) {
                        // The Application is instantiated before the router is attached and before
                        // onCreate is called on it.
                        createPluginApplication(PluginHolder.getInstance().context, pluginPackage);

                        PluginRouter router = null;
                        try {
                            // The router is looked up by convention at
                            // <package>.PluginActionRouter and is loaded and initialized with the
                            // package's class loader. Any failure is logged and leaves router
                            // null, so the load still succeeds without a router.
                            Class routerClass = Class.forName(pluginPackage.getPackageName() + ".PluginActionRouter", true, pluginPackage.getClassLoader());
                            router = (PluginRouter)routerClass.newInstance();
                            router.attach(pluginPackage);
                        } catch (InstantiationException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        } catch (Throwable e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }

                        pluginPackage.setRouter(router);
                        // Off the main thread this may return before onCreate has run.
                        callPluginApplicationOnCreate(pluginPackage);
                    }else{
                        // A package with the host's own name reuses the host Application and gets
                        // no router and no onCreate call.
                        pluginPackage.setApplication((Application)context.getApplicationContext());
                    }

                    // This is the only place a package is cached, so a load that fails or returns
                    // null leaves no entry and the next call tries again.
                    PluginHolder.getInstance().pluginPackages.put(key, pluginPackage);
                    PluginManager.getInstance().getLogger().log( "CommonPluginManager", "loadPluginSync end >>" + key );
                    PluginManager.getInstance().getLogger().log("loadPluginV3", "doLoadPlugin loadPlugin end for load >>" + key);
                }
            } catch (Throwable e) {
                LocalLog.log(e);
                e.printStackTrace();
                PluginManager.getInstance().getLogger().error("load plugin("+path+")  error", e.getMessage() +" stacktrace"+e.getStackTrace());
                throw new RuntimeException("load: " + path + " throw exception: " + e, e);
            }
        }
        return pluginPackage;
    }

    // Loads every package listed in the sharedUserId except the host itself
    private static void loadSharedUserPlugins(String userIds) {
        if (TextUtils.isEmpty(userIds)) {
            return;
        }

        String[] ids = userIds.split("2");
        for (String id : ids) {
            // Names are compared with the host package ignoring case, so the host is never loaded
            // as one of its own shared-user plugins.
            if(id.equalsIgnoreCase(PluginHolder.getInstance().context.getPackageName())){
                continue;
            }
            PluginManager.getInstance().loadPlugin(id);
        }

    }

    /**
     * PackageManager.getPackageArchiveInfo parses an archive that is not installed and returns
     * null if it cannot. Meta-data, services and activities are requested so that PluginPackage
     * can index the activities.
     */
    private static PackageInfo getPluginPackageInfo(Context context, String path) {

        return context.getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_META_DATA | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
    }

    /**
     * Instantiates the plugin's Application class with a context wrapped for this package, without
     * calling onCreate. It logs and returns when the package is null, already has an Application,
     * or declares no Application class. Instantiation errors are rethrown as RuntimeException.
     */
    public static void createPluginApplication(Context context, PluginPackage pluginPackage) {
        if (pluginPackage == null ||
                pluginPackage.getApplication() != null || TextUtils.isEmpty(pluginPackage.getApplicationClassName())) {
            PluginManager.getInstance().getLogger().error("createPluginApplication error"

                    , "package:"+( pluginPackage == null ? "":new Gson().toJson(pluginPackage)) );
            return;
        }

        try {
            ClassLoader cl = pluginPackage.getClassLoader();
            Application app = PluginInstrumentation.getInstance().newApplication(cl, pluginPackage.getApplicationClassName(), PluginContextWrapper.wrap(context, pluginPackage));
            pluginPackage.setApplication(app);
        } catch (Throwable e) {
            LocalLog.log(e);
            PluginManager.getInstance().getLogger().error("createPluginApplication error"

                    , "package:" + (pluginPackage.getApplicationClassName() == null ? "": pluginPackage.getApplicationClassName()) + ">>msg:" + e.getMessage() + " stacktrace" + e.getStackTrace());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the plugin Application on the main thread. The flag is read once without locking as a
     * fast path, then read again under the package's monitor before anything is done.
     */
    private static void callPluginApplicationOnCreate(PluginPackage pluginPackage) {
        if (pluginPackage.isApplicationCreated()) {
            return;
        }

        synchronized (pluginPackage) {
            if (!pluginPackage.isApplicationCreated()) {
                // On the main thread, onCreate runs synchronously and the flag is set while the
                // monitor is still held.
                if (Looper.myLooper() == Looper.getMainLooper()) {

                    PluginInstrumentation.getInstance().callApplicationOnCreate(pluginPackage.getApplication());
                    pluginPackage.setApplicationCreated(true);
                    PluginManager.getInstance().getLogger().log( "CommonPluginManager", "createPluginApplication end >>" + pluginPackage.getPackageName());
                    if (PluginManager.getInstance().getEventListener() != null) {
                        PluginManager.getInstance().getEventListener().onAppOnCreate(pluginPackage.getPackageName());
                    }
                } else {
                    // Otherwise the task is posted ahead of pending messages and this method
                    // returns without waiting, so applicationCreated stays false until the main
                    // thread runs the task.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postAtFrontOfQueue(new PluginApplicationCreateTask(pluginPackage));
                }
            }
        }
    }

    /**
     * Uses reflection to replace the wrapper's mBase field with base wrapped for the plugin, so
     * later context calls go through PluginContextWrapper. Reflection errors are logged and
     * swallowed, and the elapsed milliseconds are logged either way.
     */
    public static void replaceBaseContext(Context contextWrapper, Context base, PluginPackage pluginPackage) {
        long start = System.currentTimeMillis();
        try {
            Context pluginContext = PluginContextWrapper.wrap(base, pluginPackage);
            ReflectUtil.setClassField(ContextWrapper.class, contextWrapper, "mBase", pluginContext);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            LogUtil.logInfo("replaceBaseContext use time: " + (System.currentTimeMillis() - start));
        }

    }

    /**
     * Copies a plugin activity's manifest settings onto a live activity. It does nothing when
     * activityInfo is null, for example when the class is not in the plugin's activity list.
     */
    public static void applyActivityInfo(Activity activity, ActivityInfo activityInfo, Resources resources) {
        if (activityInfo != null) {
            // Below API 17 the base context's resources are set to the host resources, and the
            // activity gets a fresh theme from the given resources.
            if (Build.VERSION.SDK_INT < 17) {
                ReflectUtil.setField(activity.getBaseContext(), "mResources", PluginHolder.getInstance().hostResources);
                ReflectUtil.setField(activity, "mTheme", resources.newTheme());
            }
            // If the activity does not already use the host resources, the given resources and a
            // new theme with the declared style are injected. Otherwise the declared style, if
            // there is one, is applied on top of the existing theme.
            if (activity.getResources() != PluginHolder.getInstance().hostResources) {
                ReflectUtil.setField(activity, "mResources", resources);
                Resources.Theme theme = resources.newTheme();
                theme.applyStyle(activityInfo.getThemeResource(), true);
                ReflectUtil.setField(activity, "mTheme", theme);
            } else if (activityInfo.getThemeResource() > 0) {
                activity.getTheme().applyStyle(activityInfo.getThemeResource(), true);
            }

            ReflectUtil.setField(activity, "mActivityInfo", activityInfo);
            Window window = activity.getWindow();

            // A zero soft input mode, zero uiOptions and SCREEN_ORIENTATION_UNSPECIFIED are
            // treated as not set, and the window's current values are kept.
            if (activityInfo.softInputMode != 0) {
                window.setSoftInputMode(activityInfo.softInputMode);
            }

            if(Build.VERSION.SDK_INT > 14 && activityInfo.uiOptions != 0) {
                window.setUiOptions(activityInfo.uiOptions);
            }
            if(activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                activity.setRequestedOrientation(activityInfo.screenOrientation);
            }
        }
    }

    /**
     * Leaves alone any intent with no component or one aimed at the host package. Otherwise it
     * loads, or takes from the cache, the plugin named by the component's package, then applies
     * its context and manifest settings.
     */
    public static void attachPluginActivity(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || intent.getComponent() == null) {
            return;
        }

        if (intent.getComponent().getPackageName().equals(PluginHolder.getInstance().context.getPackageName())) {
            return;
        }

        String pkg = intent.getComponent().getPackageName();
        PluginPackage pluginPackage = PluginManager.getInstance().loadPlugin(pkg);
        if (pluginPackage != null) {
            // Lets extras that hold plugin Parcelable or Serializable classes be unmarshalled with
            // the plugin's class loader.
            intent.setExtrasClassLoader(pluginPackage.getClassLoader());

            // The lookup uses the running class name. It returns null when the class is not
            // listed, and in that case applyActivityInfo changes nothing.
            ActivityInfo activityInfo = pluginPackage.getActivityInfo(activity.getClass().getName());
            replaceBaseContext(activity, PluginHolder.getInstance().context, pluginPackage);
            applyActivityInfo(activity, activityInfo, pluginPackage.getResources());
        }
    }

    /**
     * Switches an activity back to host resources. It uses a fresh host theme with the stored
     * activity theme, clears the window style so it is read again, and installs a new
     * LayoutInflater cloned for the activity. It does nothing when the host resources or
     * mActivityInfo are null.
     */
    private static void resetActivityResources(Activity activity) {
        Resources resources = PluginHolder.getInstance().hostResources;
        if (resources != null) {
            Resources.Theme theme = resources.newTheme();
            ActivityInfo activityInfo = (ActivityInfo) ReflectUtil.getField(activity, "mActivityInfo");
            if (activityInfo != null) {
                theme.applyStyle(activityInfo.getThemeResource(), true);
                ReflectUtil.setField(activity, "mResources", resources);
                ReflectUtil.setField(activity, "mTheme", theme);

                ReflectUtil.setField((Object) activity.getWindow(), "mWindowStyle", (Object) null);

                ReflectUtil.setField(activity.getWindow(), "mLayoutInflater", LayoutInflater.from(activity).cloneInContext(activity));

                if (Build.VERSION.SDK_INT >= 11) {
                    // From API 11 on, the activity is set as the inflater's private factory by
                    // calling setPrivateFactory through reflection.
                    ReflectUtil.invokeMethodOnWithTypes(LayoutInflater.class, activity.getWindow().getLayoutInflater(), "setPrivateFactory", new Class[]{LayoutInflater.Factory2.class}, new Object[]{activity});
                }
            }
        }

    }

    /**
     * Loads or fetches the package for key, then swaps the context's base for a host context
     * wrapped for that plugin.
     */
    public static void replaceBaseContextForPackage(Context context, String key) {
        PluginManager pluginManager = PluginManager.getInstance();
        PluginPackage pluginPackage = pluginManager.loadPlugin(key);
        replaceBaseContext(context, PluginHolder.getInstance().context, pluginPackage);
    }

    /**
     * A cache hit returns without locking. A miss blocks on lock until any other load finishes,
     * and only then moves on to loadPluginSync.
     */
    private static PluginPackage loadPluginLocked(String path, String key) {
        // A thread waiting at top priority records the package it is loading
        if (Thread.currentThread().getPriority() == Thread.MAX_PRIORITY){
            PluginManager.getInstance().getLogger().log("loadPluginV3", "doLoadPlugin currentPackage for load >>" + key);
            currentPackage = key;
        }

        if (PluginHolder.getInstance().pluginPackages.containsKey(key)) {
            PluginManager.getInstance().getLogger().log("loadPluginV3", "doLoadPlugin loadPlugin end with preloaded for load >>" + key);
            return PluginHolder.getInstance().pluginPackages.get(key);
        }

        if (lock.isLocked() && !lock.isHeldByCurrentThread()) {
            PluginManager.getInstance().getLogger().log("loadPluginV3", "doLoadPlugin loadPlugin preload cause by lock >>" + key);
            preloadPlugin(path);
        }

        // The lock is taken after the cache check, but loadPluginSync checks the cache again. So a
        // package finished by the previous lock holder is returned instead of being loaded a
        // second time.
        lock.lock();

        try {
            return loadPluginSync(path, key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Entry point for a full load. A null return means the file is missing, and that check happens
     * before any locking.
     */
    public static PluginPackage loadPlugin(String path, String key) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            PluginManager.getInstance().getLogger().log("loadPluginV3", "loadPlugin file not found >>" + key);
            PluginManager.getInstance().getLogger().log("load plugin("+path+") error", "file not found");
            return null;
        }

        PluginManager.getInstance().getLogger().log("loadPluginV3", "loadPlugin wait for load >>" + key);
        return loadPluginLocked(path, key);
    }


    /**
     * Delegates to FileUtil.copySoFiles with the so directory from Config and logs the elapsed
     * milliseconds. loadPluginSync calls it first.
     */
    public static void copySoFiles(String path) {
        long start = System.currentTimeMillis();
        FileUtil.copySoFiles(path, new File(Config.getSoDir(PluginHolder.getInstance().context)));
        PluginManager.getInstance().getLogger().logTime("load plugin("+path+") copy so use time", ""+(System.currentTimeMillis() - start));
    }

}
