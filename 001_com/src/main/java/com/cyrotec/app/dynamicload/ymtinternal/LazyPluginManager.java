/*
 * Tracks lazily installed plugin APKs, each kept as packageName.apk under dataDir/lazy_plugins.
 * initPluginDir or getPluginDir must set the directory first, because getPlugins, deletePlugin,
 * installPlugin and loadInstalledPlugins all build paths from it. getPlugins scans the directory
 * once into a static map from package name to LazyPlugin. installPlugin and deletePlugin keep that
 * map and the files in step under one shared lock. deleteOutdatedPlugins, called from
 * CommonPluginManager.syncPluginVersion, removes APKs whose site.json codes no longer fit.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来管理延迟加载的插件
 *
 */
public class LazyPluginManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LazyPluginManager instance;

    /**
     * Empty until initPluginDir runs; paths built before then start from the empty string.
     */
    private static String pluginDir = "";
    /**
     * Built once by getPlugins and never rebuilt, so a scan made before initPluginDir leaves it
     * empty.
     */
    private static Map<String, LazyPlugin> plugins;

    /**
     * Guards the plugins map and the APK files in getPlugins, deletePlugin and installPlugin.
     */
    private static final Object lock = new Object();

    public static LazyPluginManager getInstance() {
        if (instance == null) {
            synchronized (LazyPluginManager.class) {
                if (instance == null) {
                    instance = new LazyPluginManager();
                }
            }
        }

        return instance;
    }


    private String getApkPath(String packageName) {
        return pluginDir + File.separator + packageName + ".apk";
    }

    /**
     * Removes the directory's contents but keeps the directory; the cached plugins map is left
     * unchanged.
     */
    public void clearPluginDir() {
        File f = new File(pluginDir);
        if (f.exists()) {
            FileUtil.deleteChildren(f);
        }
    }

    /**
     * Both codes pack a set fcode times 1000 plus a host fcode. With a local code of 3035 (set 3,
     * host 35), entry 4010 is deleted for being higher, entry 2040 is deleted for needing host 40,
     * and entry 3020 is kept. Only packages named in lazy_plugins are checked.
     */
    public void deleteOutdatedPlugins(PluginSetInfo siteInfo, int last_plugin_main_fcode) {
        Map<String, Integer> lazyPluginsDefine = siteInfo.lazy_plugins;
        // A null or empty map is logged as an error and nothing is deleted.
        if (lazyPluginsDefine == null || lazyPluginsDefine.size() == 0) {
            PluginManager.getInstance().getLogger().e("lazyplugin update","site.json lazy_plugins map empty");
            return;
        }
        for (Map.Entry<String, Integer> entry : siteInfo.lazy_plugins.entrySet()) {
            int localMainHostVersion = last_plugin_main_fcode % 1000;
            int localPluginSetVersion = last_plugin_main_fcode / 1000;

            int lastPluginMainFcode = entry.getValue();
            int lastPluginSetFCode = lastPluginMainFcode / 1000;
            int lastPluginMinMainFCode = lastPluginMainFcode % 1000;
            if (lastPluginMainFcode > last_plugin_main_fcode)
            { //该插件功能版本号比手机主程序更新，不兼容，删了
                this.deletePlugin(entry.getKey());
            } else if (lastPluginMinMainFCode > localMainHostVersion) {
                // 插件要求的主程序最小fcode高于本地主程序版本 不兼容 删除
                this.deletePlugin(entry.getKey());
            }
        }
    }

    /**
     * Returns true when no APK exists or File.delete succeeds, and false when the deletion fails;
     * the map entry is removed in either case.
     */
    public boolean deletePlugin(String pkg) {
        synchronized (lock) {
            // Builds the map first if needed, so that the removal applies to the cached view.
            this.getPlugins();
            if (plugins.containsKey(pkg)) {
                plugins.remove(pkg);
            }
            String path = this.getApkPath(pkg);
            File f = new File(path);
            if (f.exists()) {
                boolean delResult = f.delete();
                PluginManager.getInstance().getLogger().w("deletePluginByPackageName","del - packageName : " + pkg + " delResult : " + delResult);
                return delResult;
            }
            return true;
        }
    }

    public String getPluginDir() {
        if (TextUtils.isEmpty(pluginDir)) {
            this.initPluginDir();
        }
        return pluginDir;
    }

    /**
     * Files whose names end in apk are read with PackageManager.getPackageArchiveInfo. An archive
     * it cannot read keeps a null packageName and is stored under the null key with only local
     * set.
     */
    public Map<String, LazyPlugin> getPlugins() {
        synchronized (lock) {
            if (plugins == null) {
                // A synchronized map, because the map is handed to callers who may use it outside
                // the lock.
                plugins = Collections.synchronizedMap(new HashMap<String, LazyPlugin>());
                File folder = new File(pluginDir);
                if (folder.exists() && folder.listFiles() != null) {
                    for (File file : folder.listFiles()) {
                        LazyPlugin lazyPlugin = new LazyPlugin();
                        if (file.getName().endsWith("apk")) {
                            lazyPlugin.local = file.getAbsolutePath();
                            PackageInfo packageInfo = PluginHolder.getInstance().context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_META_DATA | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
                            if (packageInfo != null) {
                                lazyPlugin.versionCode = packageInfo.versionCode;
                                lazyPlugin.packageName = packageInfo.packageName;
                            }
                            plugins.put(lazyPlugin.packageName, lazyPlugin);
                        }
                    }
                }
            }
            return plugins;
        }
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    public void initPluginDir() {
        pluginDir = PluginHolder.getInstance().dataDir + File.separator + "lazy_plugins";
        File folder = new File(pluginDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }

    }

    /**
     * Returns a new HashMap snapshot, so callers can change it without touching the cached map.
     */
    public Map<String, Integer> getPluginVersionCodes() {
        Map<String, Integer> versionCodeMap = new HashMap<String, Integer>();
        for (Map.Entry<String, LazyPlugin> entry : getPlugins().entrySet()) {
            versionCodeMap.put(entry.getKey(), entry.getValue().versionCode);
        }
        return versionCodeMap;
    }

    /**
     * Scans the directory itself rather than the plugins map, and passes each file name, .apk
     * included, to PluginLoader.loadPluginAsync.
     */
    public void loadInstalledPlugins() {
        File folder = new File(pluginDir);
        if (folder.exists() && folder.listFiles() != null) {
            for (File file : folder.listFiles()) {
                if (file.getName().endsWith("apk")) {
                    PluginLoader.loadPluginAsync(file.getName());
                }
            }
        }
    }

    /**
     * Builds the plugins map first if needed. A null plugin or one without a package name is
     * ignored.
     */
    public void installPlugin(final LazyPlugin plugin) {
        synchronized (lock) {
            this.getPlugins();
            if (plugin == null || TextUtils.isEmpty(plugin.packageName)) {
                return;
            }
            // Any earlier APK for this package is deleted first, so an install whose source file
            // is missing still leaves the package removed.
            File existFile = new File(pluginDir, plugin.packageName + ".apk");
            if (existFile.exists()) {
                FileUtil.deleteRecursively(existFile);
                plugins.remove(plugin.packageName);
            }
            if (!TextUtils.isEmpty(plugin.local) && new File(plugin.local).exists()) {
                File pluginFile = new File(plugin.local);
                File destFile = new File(pluginDir, plugin.packageName + ".apk");
                // renameTo can fail, for example across file systems, in which case the file is
                // copied instead.
                if (!pluginFile.renameTo(destFile)) {
                    FileUtil.copyFile(pluginFile.getAbsolutePath(), destFile.getAbsolutePath());
                }
                // From here on, plugin.local points into pluginDir at the same path that
                // getApkPath gives.
                plugin.local = destFile.getAbsolutePath();
                PackageInfo packageInfo = PluginHolder.getInstance().context.getPackageManager().getPackageArchiveInfo(plugin.local, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    plugin.versionCode = packageInfo.versionCode;
                }
                plugins.put(plugin.packageName, plugin);
                // isCommonPluginInstalled is called only when isPluginAvailable is false, and the
                // boolean it returns is discarded.
                if (!PluginManager.getInstance().isPluginAvailable(plugin.packageName)) {
                    PluginManager.getInstance().isCommonPluginInstalled(plugin.packageName);
                }
            }
        }
    }
}
