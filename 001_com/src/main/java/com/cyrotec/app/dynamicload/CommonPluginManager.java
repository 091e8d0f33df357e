/*
 * Keeps the common plugin set in a folder under the plugin directory and picks which site.json,
 * bundled in assets or already on disk, describes it. init must run first: it sets the static
 * basePath and the current set info. reload either wipes the folder and queues every bundled apk
 * in pendingLoads, or preloads the apks already in the folder, then reports a set version change.
 * getPlugin and ensureCopied copy queued apks from assets on first use and write patch.jar and
 * site.json after the last one. installCommonPlugins fills the other of two alternating folders
 * and records its name for the next init.
 */
package com.cyrotec.app.dynamicload;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.core.PluginLoader;
import com.cyrotec.app.dynamicload.core.PluginPackage;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.dynamicload.ymtinternal.utils.JsonHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理公共插件 common_plugins/*.apk
 */
public class CommonPluginManager {
    /**
     * Queued by reload like the main package, and loaded by getPlugin before any other plugin.
     */
    public static final String PRELOAD_PACKAGE = "com.cyrotec.app.mass.preload";
    private static final String SITE_JSON_NAME = "site.json";
    private static final String PLUGIN_DIR = "plugin";
    /**
     * Asset path read by checkSetInfo and copySiteJson; copySiteJson writes it into basePath as
     * SITE_JSON_NAME, which is the file readSetInfo reads.
     */
    private static final String SITE_JSON_PATH = "plugin/site.json";
    public static final String MAIN_PACKAGE = "com.cyrotec.app.mass.ymt_main";
    private static final String PATCH_JAR_NAME = "patch.jar";
    /**
     * Robust patch hook: each method passes it with its own index to PatchProxy.proxy, and when
     * isSupported is true the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CommonPluginManager instance;
    /**
     * Asset plugin names still waiting to be copied into basePath. Each entry is removed once its
     * copy succeeds. When the map becomes empty, patch.jar and site.json are written, so a
     * local site.json only appears after every queued apk has been handled.
     */
    private Map<String, Loaded> pendingLoads = new HashMap<String, Loaded>();
    /**
     * Set only in init; installCommonPlugins compares it with "common_plugins" to choose the other
     * folder, so with "" it targets "common_plugins".
     */
    private String commonDirName = "";  // common 目录名：common_plugins 或 common_plugins_1

    /**
     * Static and set only by init; every path built here (buildApkPath, readSetInfo, the copy
     * methods) depends on init having run first.
     */
    private static volatile String basePath;

    /**
     * Replaced by checkSetInfo; reload compares its functionCode with the stored one to detect a
     * set version change.
     */
    private static PluginSetInfo currentSetInfo = new PluginSetInfo();

    /**
     * Serves both as a copied or loaded flag and as the monitor that serializes work on one entry.
     */
    class Loaded {
        volatile boolean loaded = false;
    }

    /**
     * True once the preload package is loaded; reload resets it so the next getPlugin loads that
     * package again.
     */
    private volatile Loaded loadedState = new Loaded();

    /**
     * Lazy singleton built with double-checked locking on the class.
     */
    public static CommonPluginManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 325, new Class[0],
                CommonPluginManager.class);
        if (result.isSupported) {
            return (CommonPluginManager) result.result;
        } else {
            if (instance == null) {
                synchronized (CommonPluginManager.class) {
                    if (instance == null) {
                        instance = new CommonPluginManager();
                    }
                }
            }
            return instance;
        }

    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 326, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The folder name comes from PluginDataHelper, where installCommonPlugins records it, so a
        // new install takes effect here on the next init.
        commonDirName = PluginDataHelper.getInstance().getCommonPluginDir();
        basePath = PluginHolder.getInstance().pluginDirectory + File.separator + PluginDataHelper.getInstance().getCommonPluginDir();
        // basePath must be set before this call, since checkSetInfo reads the local site.json from
        // basePath.
        checkSetInfo();
    }

    /**
     * 重新加载插件
     */
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 327, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The old queue is dropped so entries from an earlier reload cannot be copied or counted
        // toward writing site.json.
        synchronized (pendingLoads) {
            pendingLoads.clear();
        }
        loadedState.loaded = false;

        // True means the bundled set was chosen, so the folder is rebuilt and its apks are copied
        // lazily from assets.
        if (checkSetInfo()) {
            try {
                // Deleting and recreating basePath leaves no apk or site.json from the older set;
                // a local site.json then reappears only after ensureCopied has copied every queued
                // apk.
                File file = new File(basePath);
                if (file.exists()) {
                    FileUtil.deleteRecursively(file);
                }
                file.mkdirs();
                AssetManager am = PluginHolder.getInstance().context.getAssets();
                String[] files = am.list("plugin");

                // Preload and main are queued even if the asset listing lacks them; an entry whose
                // copy fails stays queued, and site.json is then not written.
                synchronized (pendingLoads) {
                    pendingLoads.put(PRELOAD_PACKAGE, new Loaded());
                }
                PluginManager.getInstance().pluginTracker.track(PRELOAD_PACKAGE);
                synchronized (pendingLoads) {
                    pendingLoads.put(MAIN_PACKAGE, new Loaded());
                }
                PluginManager.getInstance().pluginTracker.track(MAIN_PACKAGE);
                // A fixed list of packages is preloaded by key from their paths under basePath
                // before the asset scan.
                preloadPlugin(MAIN_PACKAGE);
                preloadPlugin("com.cyrotec.app.mass.weex");
                preloadPlugin("com.cyrotec.app.mass.tools");
                preloadPlugin("com.cyrotec.app.mass.user_auth");
                preloadPlugin("com.cyrotec.app.mass.supply");
                preloadPlugin("com.cyrotec.app.mass.search");
                preloadPlugin("com.cyrotec.app.mass.user");
                // Names are matched with endsWith("apk"); stripApkSuffix removes only ".apk", so
                // "com.x.apk" becomes "com.x".
                for (String name : files) {
                    if (!TextUtils.isEmpty(name) && name.endsWith("apk")) {
                        String packageName = stripApkSuffix(name);
                        // The preload and main packages were queued above, so they are not
                        // queued again here.
                        if (!PRELOAD_PACKAGE.equals(packageName) && !MAIN_PACKAGE.equals(packageName)) {
                            synchronized (pendingLoads) {
                                pendingLoads.put(packageName, new Loaded());
                            }
                        }
                        // Every matched apk, preload and main included, is preloaded by key from
                        // its path under basePath.
                        PluginLoader.preloadPluginByKey(buildApkPath(packageName), packageName);
                    }
                }
            } catch (Exception e) {
                // Any failure while rebuilding is logged, and the version check below still runs.
                LocalLog.log(e);
            }
        } else {
            //使用本地文件夹
            File file = new File(basePath);
            // A missing or empty folder ends reload here, before the version check.
            if (!file.exists() || file.listFiles() == null || file.listFiles() == null || file.listFiles().length == 0) {
                PluginManager.getInstance().getLogger().log("pluginSet preload error dir is null", "");
                return;
            }
            PluginManager.getInstance().pluginTracker.track(PRELOAD_PACKAGE);
            PluginManager.getInstance().pluginTracker.track(MAIN_PACKAGE);
            preloadPlugin(MAIN_PACKAGE);
            preloadPlugin("com.cyrotec.app.mass.weex");
            preloadPlugin("com.cyrotec.app.mass.tools");
            preloadPlugin("com.cyrotec.app.mass.user_auth");
            preloadPlugin("com.cyrotec.app.mass.supply");
            preloadPlugin("com.cyrotec.app.mass.search");
            preloadPlugin("com.cyrotec.app.mass.user");
            // Every file ending in "apk" is preloaded from its real path, keyed by its name
            // without ".apk".
            for (File subfile : file.listFiles()) {
                if (subfile.getName().endsWith("apk")) {
                    String packageName = stripApkSuffix(subfile.getName());
                    PluginLoader.preloadPluginByKey(subfile.getPath(), packageName);
                }
            }
        }

        // Holds the functionCode of the set handled by the last reload; 0 when none is stored.
        int last_plugin_version = PluginDataHelper.getInstance().getInt("key_last_fcode", 0);

        PluginManager.getInstance().getLogger().log("lazy_plugin_del_log_key","last_plugin_version - " + last_plugin_version);
        PluginManager.getInstance().getLogger().log("lazy_plugin_del_log_key","plugin_version_change - last : " + last_plugin_version + " current : " + currentSetInfo.functionCode);
        // The block runs only when the set's functionCode differs from the stored one; it stores
        // the new values, so a later reload of the same set skips it.
        if (last_plugin_version != currentSetInfo.functionCode) {
            PluginManager.getInstance().getLogger().log("lazy_plugin_del_log_key","plugin_version_change - true");
            // The combined code is functionCode * 1000 + pluginFlags; for example, functionCode 12
            // and pluginFlags 345 give 12345.
            int last_plugin_main_fcode = PluginDataHelper.getInstance().getInt("last_plugin_main_fcode", 0);
            // When no combined code is stored yet, it is built from the last functionCode and the
            // current pluginFlags.
            if (0 == last_plugin_main_fcode) {
                PluginManager.getInstance().getLogger().log("lazy_plugin_del_log_key","last_plugin_main_fcode - plugin : " + last_plugin_version + " main : " + PluginHolder.getInstance().pluginFlags);
                last_plugin_main_fcode = last_plugin_version * 1000 + PluginHolder.getInstance().pluginFlags;
            }
            PluginManager.getInstance().getLogger().log("lazy_plugin_del_log_key","last_plugin_main_fcode" + last_plugin_main_fcode);
            // LazyPluginManager gets the new set info and the previous combined code.
            LazyPluginManager.getInstance().checkUpdates(currentSetInfo,last_plugin_main_fcode);

            if (PluginManager.getInstance().getEventListener() != null) {
                PluginManager.getInstance().getEventListener().onPluginVersionChange(last_plugin_version,currentSetInfo.functionCode);
            }


            // Both values are stored after the listener call, so the next reload compares against
            // this set.
            PluginDataHelper.getInstance().putInt2("key_last_fcode",currentSetInfo.functionCode);
            int current_plugin_main_fcode = currentSetInfo.functionCode * 1000 + PluginHolder.getInstance().pluginFlags;
            PluginManager.getInstance().getLogger().log("lazy_plugin_del_log_key","current_plugin_main_fcode - " + current_plugin_main_fcode);
            PluginDataHelper.getInstance().putInt2("last_plugin_main_fcode",current_plugin_main_fcode);
        }

    }

    /**
     * Strips a trailing ".apk": "a.b.apk" becomes "a.b", while "a_apk" is returned unchanged.
     */
    private String stripApkSuffix(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 328,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return !name.endsWith(".apk") ? name : name.substring(0, name.length() - 4);
        }
    }

    /**
     * Loads the plugin from its apk under basePath, keyed by the same name.
     */
    private PluginPackage loadPlugin(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 329,
                new Class[]{String.class}, PluginPackage.class);
        if (result.isSupported) {
            return (PluginPackage) result.result;
        } else {
            return PluginLoader.loadPlugin(buildApkPath(name), name);
        }
    }

    /**
     * For basePath ".../common_plugins" and name "com.x" it returns
     * ".../common_plugins/com.x.apk".
     */
    private String buildApkPath(String name) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 330,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return basePath + File.separator + name + ".apk";
        }
    }

    /**
     * Parses site.json into PluginSetInfo; a read failure returns a default PluginSetInfo.
     */
    private PluginSetInfo parseSetInfo(InputStream is) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is}, this, changeQuickRedirect, false, 331,
                new Class[]{InputStream.class}, PluginSetInfo.class);
        if (result.isSupported) {
            return (PluginSetInfo) result.result;
        } else {
            PluginSetInfo setInfo;
            try {
                String json = FileUtil.readStreamToString(is);
                setInfo = JsonHelper.fromJson(json, PluginSetInfo.class);
                //解析functionCode
                if (!TextUtils.isEmpty(setInfo.versionName)) {
                    String fcodeStr = setInfo.versionName.split("\\.")[0];
                    try {
                        setInfo.functionCode = Integer.valueOf(fcodeStr);
                    } catch (Throwable e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                setInfo = new PluginSetInfo();
            }
            return setInfo;
        }
    }

    /**
     * Reads basePath/site.json; a missing file or any error is logged and yields a default
     * PluginSetInfo.
     */
    private PluginSetInfo readSetInfo(File basePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{basePath}, this, changeQuickRedirect, false, 332,
                new Class[]{File.class}, PluginSetInfo.class);
        if (result.isSupported) {
            return (PluginSetInfo) result.result;
        } else {
            InputStream is = null;
            try {
                is = new FileInputStream(new File(basePath, SITE_JSON_NAME));
                return parseSetInfo(is);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
            return new PluginSetInfo();
        }
    }

    /**
     * Null until init has run.
     */
    public String getBasePath() {
        return basePath;
    }

    public PluginSetInfo getSetInfo() {
        return currentSetInfo;
    }

    /**
     * 根据基准版本，决定使用assets 中的site.json 还是本地插件目录中的site.json
     */
    public boolean checkSetInfo() {
        // Returns true when the bundled site.json is chosen (reload then rebuilds the folder) and
        // false when the local folder is kept. If pluginFlags lies outside the local set's
        // [minHost, maxHost], the bundled set wins. Inside the range, a bundled functionCode lower
        // than the local one keeps the local set. A bundled functionCode equal or higher keeps the
        // local set only when version also matches. Example: pluginFlags 50 with local range
        // 40..60, both functionCodes 12 and equal versions gives false.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 333, new Class[0],
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            InputStream is = null;
            PluginSetInfo setInfo = new PluginSetInfo();
            try {
                is = PluginHolder.getInstance().context.getAssets().open(SITE_JSON_PATH);
                setInfo = parseSetInfo(is);
                PluginSetInfo sdInfo = readSetInfo(new File(basePath));
                // currentSetInfo starts as the local info and is replaced on each path that
                // returns true.
                currentSetInfo = sdInfo;
                if (sdInfo == null
                        || sdInfo.minHost > PluginHolder.getInstance().pluginFlags
                        || sdInfo.maxHost < PluginHolder.getInstance().pluginFlags) {
                    currentSetInfo = setInfo;  // 基准版本不匹配，使用assets 中的site.json
                    return true;
                } else if (setInfo.functionCode >= sdInfo.functionCode) {
                    /**
                     * 插件集版本相同时沿用本地插件目录中的site.json
                     */
                    if (setInfo.version == sdInfo.version) {
                        return false;
                    } else {
                        currentSetInfo = setInfo;  // assets中的site.json 版本新、使用assets 中的site.json
                        return true;
                    }
                } else {   // 本地插件目录中的site.json 版本新、使用本地插件目录中的site.json
                    return false;
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                // On any error the bundled info is used; if opening or parsing the asset failed,
                // that is a default PluginSetInfo.
                currentSetInfo = setInfo;
                return true;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * @param source 待安装的插件资源文件夹
     */
    public void installCommonPlugins(File source) {
        // The folder in use is never touched: the install goes to whichever of common_plugins and
        // common_plugins_1 is not current.
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 334,
                new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        String builtDirName;
        File target;
        if (commonDirName.equals("common_plugins")) {
            target = new File(PluginHolder.getInstance().pluginDirectory + File.separator + "common_plugins_1");
            builtDirName = "common_plugins_1";
        } else {
            target = new File(PluginHolder.getInstance().pluginDirectory + File.separator + "common_plugins");
            builtDirName = "common_plugins";
        }
        // The target is cleared first so files left from an earlier install do not mix with the
        // new set.
        FileUtil.deleteRecursively(target);
        File[] subs = source.listFiles();
        // A source holding only one directory is replaced by that directory.
        if (subs != null && subs.length == 1 && subs[0].isDirectory()) {
            source = subs[0];  // source 下只有一个目录时，使用该目录
        }
        // If renameTo fails, for example across file systems, the directory is copied instead.
        if (!source.renameTo(target)) {
            FileUtil.deleteRecursively(target);
            FileUtil.copyDirectory(source.getAbsolutePath(), target.getAbsolutePath(), true);
        }

        // When the target holds a single entry, its children move up one level: target/x/a.apk
        // becomes target/a.apk, and the emptied folder stays.
        if (target != null
                && target.listFiles() != null
                && target.listFiles().length == 1) {
            // 将 target 对应的最顶层文件夹压平
            File onlySub = target.listFiles()[0];
            File[] subFiles = onlySub.listFiles();
            for (File file : subFiles) {
                file.renameTo(new File(target, file.getName()));
            }
        }
        // Only the stored name changes; basePath and commonDirName stay as they are until the next
        // init.
        PluginDataHelper.getInstance().setCommonPluginDir(builtDirName);
    }

    /**
     * Streams asset plugin/name.apk into basePath/name.apk in 100 KB chunks. It returns true only
     * if the whole stream was written; on failure it returns false, and a partly written file can
     * remain.
     */
    private boolean copyApk(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 335,
                new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File dest = new File(basePath);
                is = PluginHolder.getInstance().context.getAssets().open(PLUGIN_DIR + "/" + name + ".apk");
                File file = new File(dest, name + ".apk");
                fos = new FileOutputStream(new File(dest, name + ".apk"));
                int temp = 0;
                byte[] buffer = new byte[100 * 1024];
                while ((temp = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, temp);
                }
                return true;
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the instance; failures are only logged, and the file is written regardless
     * of what it held before.
     */
    private synchronized void copyPatchJar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 336, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dest = new File(basePath);
            is = PluginHolder.getInstance().context.getAssets().open(PLUGIN_DIR + "/" + PATCH_JAR_NAME);
            fos = new FileOutputStream(new File(dest, PATCH_JAR_NAME));
            int temp = 0;
            byte[] buffer = new byte[100 * 1024];
            while ((temp = is.read(buffer)) != -1) {
                fos.write(buffer, 0, temp);
            }

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called right after copyPatchJar once the queue is empty, so readSetInfo finds the bundled
     * site.json only after all queued apks and patch.jar are in place.
     */
    private synchronized void copySiteJson() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 337, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dest = new File(basePath);
            is = PluginHolder.getInstance().context.getAssets().open(SITE_JSON_PATH);
            fos = new FileOutputStream(new File(dest, SITE_JSON_NAME));
            int temp = 0;
            byte[] buffer = new byte[100 * 1024];
            while ((temp = is.read(buffer)) != -1) {
                fos.write(buffer, 0, temp);
            }

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取公共插件，必要时先加载 preload 插件
     */
    public PluginPackage getPlugin(String key) {
        // A plain read of the volatile flag gives the fast path; otherwise the check is repeated
        // under the loadedState lock, so only one caller loads the preload package.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 338,
                new Class[]{String.class}, PluginPackage.class);
        if (result.isSupported) {
            return (PluginPackage) result.result;
        } else if (loadedState.loaded) {
            return preparePlugin(key);
        } else {
            synchronized (loadedState) {
                if (loadedState.loaded) {
                    return preparePlugin(key);
                } else {
                    // 先保证 com.cyrotec.app.mass.preload 插件已经加载
                    preloadMainPlugin();
                    return preparePlugin(key);
                }
            }
        }
    }

    /**
     * Prepares the preload package under the same lock and sets loaded only when it returned a
     * package.
     */
    private PluginPackage preloadMainPlugin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 339, new Class[0],
                PluginPackage.class);
        if (result.isSupported) {
            return (PluginPackage) result.result;
        } else {
            synchronized (loadedState) {
                PluginPackage pp = preparePlugin(PRELOAD_PACKAGE);
                loadedState.loaded = pp != null;
                return pp;
            }
        }
    }

    /**
     * Starts a preload by key from the apk path under basePath.
     */
    private void preloadPlugin(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 340, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        PluginManager.getInstance().getLogger().log("loadPluginV3", "preloadPlugin start >>" + name);
        PluginLoader.preloadPluginByKey(buildApkPath(name), name);
    }


    /**
     * 确保插件已从 assets 复制，返回已预加载的或新加载的插件包
     */
    private PluginPackage preparePlugin(String name) {
        // A name whose copy failed yields null. After a copy, a package already in
        // PluginHolder.pluginPackages is reused; otherwise it is loaded from basePath.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 341,
                new Class[]{String.class}, PluginPackage.class);
        if (result.isSupported) {
            return (PluginPackage) result.result;
        } else {
            PluginManager.getInstance().getLogger().log("loadPluginV3", "preparePluginCommon start >>" + name);
            boolean ensured = ensureCopied(name);
            PluginPackage pp = null;
            if (ensured) {
                if (PluginHolder.getInstance().pluginPackages.containsKey(name)) {
                    PluginManager.getInstance().getLogger().log("loadPluginV3", "preparePluginCommon end with preloaded for load" + " >>" + name);
                    pp = PluginHolder.getInstance().pluginPackages.get(name);
                } else {
                    pp = loadPlugin(name);
                }
            } else {
                PluginManager.getInstance().getLogger().log("loadPluginV3", "commonPlugin not found package >> " + name);
            }
            return pp;
        }
    }

    public boolean ensureCopied(String name) {
        // Returns true for any name not waiting in pendingLoads, whether the local folder is in
        // use or the apk is already copied. Otherwise it copies under the entry's own lock, so
        // concurrent callers for one name wait and then see loaded true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 342,
                new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            Loaded loaded = null;
            // An empty queue skips the lock and the lookup.
            if (pendingLoads.size() > 0) {
                synchronized (pendingLoads) {
                    loaded = pendingLoads.get(name);
                }
            }
            if (loaded != null) {
                synchronized (loaded) {
                    if (!loaded.loaded) {
                        PluginManager.getInstance().getLogger().log("CommonPluginManager", "copyPluginFromAssets start >>" + name);
                        boolean ret = copyApk(name);
                        PluginManager.getInstance().getLogger().log("CommonPluginManager", "copyPluginFromAssets end >>" + name);
                        if (ret) {
                            // Removal and the emptiness check happen under the map lock. The
                            // identity check covers a reload that cleared or replaced the entry
                            // during the copy: the new entry is then not removed, and files are
                            // not written for the old set.
                            synchronized (pendingLoads) {
                                loaded.loaded = true;
                                boolean current = pendingLoads.get(name) == loaded;
                                if (current) {
                                    pendingLoads.remove(name);
                                }
                                // Only the call that removes the last entry writes patch.jar and
                                // then site.json.
                                if (current && pendingLoads.size() == 0) {
                                    PluginManager.getInstance().getLogger().log("CommonPluginManager", "copySiteJson start >>" + name);
                                    copyPatchJar();
                                    copySiteJson();
                                    PluginManager.getInstance().getLogger().log("CommonPluginManager", "copySiteJson end >>" + name);
                                }
                            }
                        }
                        return ret;
                    } else {
                        return true;
                    }
                }
            }
            return true;
        }
    }
}
