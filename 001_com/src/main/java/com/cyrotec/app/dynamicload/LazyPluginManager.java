/*
 * Keeps downloaded lazy plugin APKs in one directory under the plugin root, each stored as the
 * package name plus ".apk", and tracks them in a map from package name to LazyPlugin.
 * initPluginDir must run first, because every path here is built from pluginDir. getPlugins builds
 * the map once by scanning that directory and reading each archive's package info. savePlugin,
 * deletePlugin and checkUpdates then keep the map and the files in step, all under one static
 * lock. Loading and preloading go through PluginLoader with paths built from the package name.
 */
package com.cyrotec.app.dynamicload;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.core.PluginLoader;
import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LazyPluginManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile LazyPluginManager instance = null;
    private static String pluginDir = "";
    /**
     * Static, so it guards the plugins map and the files in pluginDir for every caller.
     */
    private static Object lock = new Object();
    /**
     * Null until the first getPlugins call. After that it is a synchronized map keyed by package
     * name.
     */
    private static Map<String, LazyPlugin> plugins;

    LazyPluginManager() {
    }

    public static LazyPluginManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 350, new Class[0], LazyPluginManager.class);
        if (result.isSupported) {
            return (LazyPluginManager) result.result;
        }
        // The first check skips locking once the instance exists. The second check stops two
        // threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (LazyPluginManager.class) {
                if (instance == null) {
                    instance = new LazyPluginManager();
                }
            }
        }
        return instance;
    }

    public void initPluginDir() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For example, a pluginDirectory of X gives X followed by "/lazy_plugins". mkdirs also
        // creates any missing parent directories.
        pluginDir = PluginHolder.getInstance().pluginDirectory + File.separator + "lazy_plugins";
        File file = new File(pluginDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public PluginPackage loadPlugin(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 352, new Class[]{String.class}, PluginPackage.class);
        if (result.isSupported) {
            return (PluginPackage) result.result;
        }
        PluginPackage loadPlugin;
        synchronized (lock) {
            // Holding the lock keeps a load from overlapping a save or delete that moves or
            // removes the same APK.
            loadPlugin = PluginLoader.loadPlugin(getPluginPath(str), str);
        }
        return loadPlugin;
    }

    public Map<String, Integer> getVersionCodes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 353, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // A new map each time, so callers can change it without touching the tracked plugins.
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : getPlugins().entrySet()) {
            hashMap.put(entry.getKey(), ((LazyPlugin) entry.getValue()).versionCode);
        }
        return hashMap;
    }

    private String getPluginPath(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 354, new Class[]{String.class}, String.class);
        // For example, "com.a.b" gives pluginDir + "/com.a.b.apk" on Android, where the separator
        // is "/".
        return result.isSupported ? (String) result.result : pluginDir + File.separator + str + ".apk";
    }

    public Map<String, LazyPlugin> getPlugins() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 355, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        synchronized (lock) {
            // The scan runs only once. Later calls return the cached map and ignore any files that
            // appear on disk afterwards.
            if (plugins == null) {
                plugins = Collections.synchronizedMap(new HashMap());
                File file = new File(pluginDir);
                // listFiles returns null when the path is not a readable directory. The empty map
                // is still cached in that case, so no later call rescans.
                if (file == null || !file.exists() || file.listFiles() == null) {
                    return plugins;
                }
                for (File file2 : file.listFiles()) {
                    LazyPlugin lazyPlugin = new LazyPlugin();
                    if (file2.getName().endsWith("apk")) {
                        lazyPlugin.local = file2.getAbsolutePath();
                        // 133 = GET_ACTIVITIES | GET_SERVICES | GET_META_DATA
                        PackageInfo packageArchiveInfo = PluginHolder.getInstance().context.getPackageManager().getPackageArchiveInfo(file2.getAbsolutePath(), 133);
                        // When the archive can't be parsed, versionCode and packageName stay as
                        // LazyPlugin sets them.
                        if (packageArchiveInfo != null) {
                            lazyPlugin.versionCode = packageArchiveInfo.versionCode;
                            lazyPlugin.packageName = packageArchiveInfo.packageName;
                        }
                        // The key is the package name read from the archive, not the file name, so
                        // if two files declare the same package only the later one stays listed.
                        plugins.put(lazyPlugin.packageName, lazyPlugin);
                    }
                }
            }
            return plugins;
        }
    }

    public void savePlugin(LazyPlugin lazyPlugin) {
        if (PatchProxy.proxy(new Object[]{lazyPlugin}, this, changeQuickRedirect, false, 356, new Class[]{LazyPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            // Makes sure plugins is built before it is changed below.
            getPlugins();
            if (lazyPlugin != null && !TextUtils.isEmpty(lazyPlugin.packageName)) {
                File file = new File(pluginDir, lazyPlugin.packageName + ".apk");
                // Any copy already stored for this package is removed from disk and from the map
                // first, so the new file can take its name.
                if (file.exists()) {
                    FileUtil.deleteRecursively(file);
                    plugins.remove(lazyPlugin.packageName);
                }
                // A plugin whose local file is missing is not added, and any old copy removed
                // above stays removed.
                if (!TextUtils.isEmpty(lazyPlugin.local) && new File(lazyPlugin.local).exists()) {
                    File file2 = new File(lazyPlugin.local);
                    // Fall back to copying when the file cannot be moved
                    if (!file2.renameTo(file)) {
                        FileUtil.copyFile(file2.getAbsolutePath(), file.getAbsolutePath());
                    }
                    // From here on, local points at the managed copy, not at the download
                    // location.
                    lazyPlugin.local = file.getAbsolutePath();
                    PackageInfo packageArchiveInfo = PluginHolder.getInstance().context.getPackageManager().getPackageArchiveInfo(lazyPlugin.local, 133);
                    if (packageArchiveInfo != null) {
                        lazyPlugin.versionCode = packageArchiveInfo.versionCode;
                    }
                    plugins.put(lazyPlugin.packageName, lazyPlugin);
                    // Preloads only when PluginHolder has no loaded package under this name, so an
                    // already loaded plugin is not reloaded here.
                    if (!PluginHolder.getInstance().pluginPackages.containsKey(lazyPlugin.packageName)) {
                        PluginLoader.preloadPlugin(lazyPlugin.local);
                    }
                }
            }
        }
    }

    public void loadAllPlugins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Preloads every APK in the directory straight from disk, without taking the lock and
        // without consulting the plugins map.
        File file = new File(pluginDir);
        if (file != null && file.exists() && file.listFiles() != null) {
            for (File file2 : file.listFiles()) {
                if (file2.getName().endsWith("apk")) {
                    PluginLoader.preloadPlugin(file2.getPath());
                }
            }
        }
    }

    private String stripApkSuffix(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 358, new Class[]{String.class}, String.class);
        // For example, "com.a.b.apk" gives "com.a.b". Names not ending in ".apk" are returned
        // unchanged.
        return result.isSupported ? (String) result.result : !str.endsWith(".apk") ? str : str.substring(0, str.length() - 4);
    }

    public void clearPluginDir() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Deletes the directory itself along with its contents. The plugins map is not cleared, so
        // getPlugins still returns the old entries, and initPluginDir must run again to recreate
        // the directory.
        File file = new File(pluginDir);
        if (file.exists()) {
            FileUtil.deleteRecursively(file);
        }
    }

    public void checkUpdates(PluginSetInfo pluginSetInfo, int i) {
        if (PatchProxy.proxy(new Object[]{pluginSetInfo, new Integer(i)}, this, changeQuickRedirect, false, 360, new Class[]{PluginSetInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Deletes each listed lazy plugin whose code is above i, or whose last three digits are
        // above those of i within the same thousands part. With i = 5012, 6001 is deleted, 4020
        // and 5010 are kept.
        if (pluginSetInfo.lazy_plugins == null || pluginSetInfo.lazy_plugins.size() == 0) {
            // When the lazy_plugins map is missing or empty nothing is deleted and only a warning
            // is logged.
            PluginManager.getInstance().getLogger().warn("lazyplugin update", "site.json lazy_plugins map empty");
        } else {
            for (Map.Entry<String, Integer> entry : pluginSetInfo.lazy_plugins.entrySet()) {
                int intValue = entry.getValue().intValue();
                // Version codes are split into a thousands part and a remainder
                int mainThousands = i / 1000;
                int mainRemainder = i % 1000;
                int pluginThousands = intValue / 1000;
                int pluginRemainder = intValue % 1000;
                // With i = 5012, an entry of 5020 is deleted here because it is greater than i.
                if (intValue > i) {
                    deletePlugin(entry.getKey());
                } else if (pluginThousands == mainThousands && pluginRemainder > mainRemainder) {
                    deletePlugin(entry.getKey());
                }
            }
        }
    }

    public boolean deletePlugin(String str) {
        // Stays true when there is no file to delete, so a plugin missing from disk counts as
        // deleted.
        boolean deleted = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 361, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        synchronized (lock) {
            getPlugins();
            if (plugins.containsKey(str)) {
                // The map entry is removed before the file delete is tried, so it is gone even if
                // the delete then fails.
                plugins.remove(str);
            }
            String pluginPath = getPluginPath(str);
            File file = new File(pluginPath);
            if (file.exists()) {
                // File.delete returns false on failure, and that false is logged and returned.
                deleted = file.delete();
                PluginManager.getInstance().getLogger().info("deletePluginByPackageName", "del - packageName : " + str + " delResult : " + deleted);
            }
        }
        return deleted;
    }
}
