/*
 * Single entry point for plugin features, mostly delegating to manager singletons of two loaders
 * that run side by side: a newer internal one and an older one in dynamicload.core. The
 * no-argument init prepares the newer holder, the data store, the ABI check and the plugin
 * directories, and setup must come after it because checkPrepared throws while the holder has no
 * context. Plugin packages for the newer loader are built on first request from the host APK and
 * cached in the holder's map, so classes and resources come from the host. The four-argument init,
 * loadPlugins and loadPlugin drive the older loader instead.
 */
package com.cyrotec.app.dynamicload;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.entity.HotfixInfo;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.dynamicload.log.Logger;
import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.LazyPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.core.IntentResolver;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginLoader;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.Map;

/**
 * 插件管理的总入口
 */

public class PluginManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PluginManager instance;
    /**
     * Null until setup sets it, so getEventListener can return null.
     */
    private PluginEventListener eventListener;
    /**
     * Starts as a DefaultLogger so code such as the ABI check can log before setup swaps in the
     * caller's logger.
     */
    private Logger logger;
    public static final String VERSION_CHANGE_ACTION = "plugin_set_version_change";
    /**
     * Plugins the older loader (dynamicload.core) was asked to prepare.
     */
    public final PluginTracker pluginTracker = new PluginTracker();

    private PluginManager() {
        logger = new DefaultLogger();
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Precondition: init must have given the holder a context, else a NullPointerException is
     * thrown. Plugin versions are synced before the installed lazy plugins are loaded.
     */
    private void checkPrepared() {
        PluginHolder holder = PluginHolder.getInstance();
        if(holder.context == null) {
            throw new NullPointerException("PluginManager prepare after call init");
        }
        CommonPluginManager.getInstance().syncPluginVersion();
        LazyPluginManager.getInstance().loadInstalledPlugins();
    }

    public boolean isCommonReady(){
        return CommonPluginManager.getInstance().shouldUpdateSite();
    }

    /**
     * 清理懒加载插件目录
     */
    public void initLazyPlugins(){
        LazyPluginManager.getInstance().clearPluginDir();
    }

    /**
     * Returns the common manager's plugin directory path, the same value getPluginDir and
     * getPatchDir give.
     */
    public String getCommonVersion(){
        return CommonPluginManager.getInstance().getPluginDir();
    }

    public String getLazyVersion(){
        return LazyPluginManager.getInstance().getPluginDir();
    }

    public Logger getLogger() {
        return logger;
    }

    public String getHostPackage(){
        return PluginHolder.getInstance().hostPackage;
    }

    public PluginEventListener getEventListener() {
        return eventListener;
    }

    /**
     * pluginName is not used; the class is looked up by name through Class.forName. Any failure,
     * such as a missing class, a class that is not a Fragment, or no public no-argument
     * constructor, is logged and null is returned.
     */
    public Fragment createFragment(String pluginName, String fragmentName) {
        Fragment fragment = null;
        try {
            Class c = Class.forName(fragmentName);
            fragment = (Fragment)c.newInstance();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/PluginManager");
            e.printStackTrace();
        }
        return fragment;
    }

    public boolean isCommonPluginInstalled(String pluginName){
        return CommonPluginManager.getInstance().hasPlugin(pluginName);
    }


    public PluginSetInfo getPluginSetInfo(){
        return CommonPluginManager.getInstance().getSiteInfo();
    }

    /**
     * Order matters: the holder gets the application, app id, plugin config and version code
     * first, PluginDataHelper is initialised before the ABI check that reads and writes it, and
     * the plugin directories are set up last.
     */
    public void init() {
        logger.d("plugin init", BaseYMTApp.getInstance().getBaseContext()+">>"+
                BaseYMTApp.getInstance().getConfigProvider().getPluginConfig()+">>"
        +BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion());
        PluginHolder.getInstance().init(BaseYMTApp.getInstance(), BaseYMTApp.getInstance().getAppId(),
                 BaseYMTApp.getInstance().getConfigProvider().getPluginConfig(),
                BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode());
        PluginDataHelper.init(BaseYMTApp.getInstance());
        com.cyrotec.app.dynamicload.core.PluginHolder.getInstance().application = BaseYMTApp.getInstance();
        CpuManager.getInstance().checkAbiChange(BaseYMTApp.getInstance());
        CommonPluginManager.getInstance().initPluginDir();
        LazyPluginManager.getInstance().initPluginDir();
    }

    /**
     * Only built-in plugins of the common set count as available here.
     */
    public boolean isPluginAvailable(String pluginName) {
        return CommonPluginManager.getInstance().isBuiltinPlugin(pluginName);
    }

    public Map<String,Integer> getLazyPluginVersions(){
        return LazyPluginManager.getInstance().getPluginVersionCodes();
    }

    /**
     * Outside the main process nothing happens, so those processes keep the default logger, a null
     * listener and skip checkPrepared.
     */
    public void setup(PluginEventListener eventListener, Logger logger) {
        if(!BaseYMTApp.getInstance().getProcessInfoProvider().isMainProcess()) return;
        PluginManager.getInstance().setEventListener(eventListener);
        PluginManager.getInstance().setLogger(logger);
        checkPrepared();
    }

    /**
     * Synchronized on this manager, as applyHotfix is, so reading and applying a hotfix through
     * here never interleave.
     */
    public synchronized HotfixInfo loadHotfix(File hotfix) {
        return CommonPluginManager.getInstance().readHotfixInfo(hotfix);
    }


    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setEventListener(PluginEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public synchronized void applyHotfix(HotfixInfo info) {
        CommonPluginManager.getInstance().applyHotfix(info);
    }

    public void addLazyPlugin(LazyPlugin plugin) {
        LazyPluginManager.getInstance().installPlugin(plugin);
    }

    /**
     * The parts are built into the host: their classes come from the host class loader and their
     * resources from the host resources. One package entry per part is made on first use.
     */
    public PluginPackage getPluginPackage(String packageName) {
        // A null or empty name yields null without touching the holder.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PluginHolder holder = PluginHolder.getInstance();
        PluginPackage pluginPackage = holder.pluginPackages.get(packageName);
        // An entry is built only after init set the holder context and only for an installed
        // common plugin; otherwise the cached entry or null is returned.
        if (pluginPackage == null && holder.context != null && isCommonPluginInstalled(packageName)) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
            try {
                // A copy of the host ApplicationInfo, loaded with meta-data, is used so setting
                // className below does not alter the host's own object. If the lookup fails, the
                // fallback copy may lack meta-data, leaving className null.
                packageInfo.applicationInfo = new ApplicationInfo(holder.context.getPackageManager()
                        .getApplicationInfo(holder.context.getPackageName(), PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo.applicationInfo = new ApplicationInfo(holder.context.getApplicationInfo());
            }
            // The part's app class, as its own manifest named it: the host manifest keeps it as
            // meta-data under the part's package.
            packageInfo.applicationInfo.className = packageInfo.applicationInfo.metaData == null ? null
                    : packageInfo.applicationInfo.metaData.getString(packageName);
            // Every part shares the plugin set's version name and code.
            packageInfo.versionName = getPluginSetInfo().versionName;
            packageInfo.versionCode = getPluginSetInfo().version;
            // The host APK's path is given as the package source, so the part uses host code and
            // resources.
            pluginPackage = new PluginPackage(holder.context.getApplicationInfo().sourceDir, packageInfo);
            // If another entry was stored meanwhile, that one is kept and returned, so callers
            // share one object per package.
            PluginPackage existing = holder.pluginPackages.putIfAbsent(packageName, pluginPackage);
            if (existing != null) {
                pluginPackage = existing;
            }
        }
        return pluginPackage;
    }

    public PluginPackage getPlugin(String packageName) {
        return getPluginPackage(packageName);
    }

    public PluginPackage getPackage(String packageName) {
        return getPluginPackage(packageName);
    }

    public Object createPluginInstance(String packageName, String className) {
        return loadInstance(packageName, className);
    }

    /**
     * True also when the entry is created by this very call, so any installed common plugin counts
     * as loaded once init has run.
     */
    public boolean isPluginLoaded(String packageName) {
        return getPluginPackage(packageName) != null;
    }

    /**
     * Makes sure a lazy plugin's files are in place, then returns its package.
     */
    public PluginPackage getOrLoadPlugin(String packageName) {
        PluginLoader.loadPlugin(packageName);
        return getPluginPackage(packageName);
    }

    /**
     * Package info of the main part; its version is the plugin set's.
     */
    public PackageInfo getPackageInfo() {
        // Returns an empty PackageInfo rather than null when the main part has no entry, for
        // example before init.
        PluginPackage pluginPackage = getPluginPackage(com.cyrotec.app.dynamicload.CommonPluginManager.MAIN_PACKAGE);
        return pluginPackage == null ? new PackageInfo() : pluginPackage.getPackageInfo();
    }

    /**
     * Instance of className from the plugin's class loader; null when it can't be made.
     */
    public Object loadInstance(String packageName, String className) {
        PluginPackage pluginPackage = getPluginPackage(packageName);
        try {
            // Without a package, the class is loaded through this class's own loader. Any failure
            // to load or instantiate is logged and gives null.
            ClassLoader loader = pluginPackage != null ? pluginPackage.getClassLoader() : getClass().getClassLoader();
            return loader.loadClass(className).newInstance();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/PluginManager");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Intent for a plugin screen, already pointed at the class in the host.
     */
    public Intent createPluginIntent(String packageName, String className) {
        Intent intent = new Intent();
        // The component is set to the given package and class before resolving, so the resolver
        // sees an explicit target.
        intent.setComponent(new ComponentName(packageName, className));
        return resolveIntent(intent);
    }

    public Intent createIntent(String packageName, String className) {
        return createPluginIntent(packageName, className);
    }

    public Intent getPluginIntent(String packageName, String className) {
        return createPluginIntent(packageName, className);
    }

    public Intent getPluginIntent(Intent intent) {
        return resolveIntent(intent);
    }

    public Intent convertIntent(Intent intent) {
        return resolveIntent(intent);
    }

    public Intent resolveIntent(Intent intent) {
        // A null intent, or any intent before init gave the holder a context, comes back
        // unchanged.
        if (intent == null || PluginHolder.getInstance().context == null) {
            return intent;
        }
        return IntentResolver.resolveIntent(intent);
    }

    /**
     * Puts the plugin Instrumentation in place, for the activity that is about to start another
     * screen and for the screens it starts.
     */
    public void hookInstrumentation(Activity activity) {
        // Null activities are ignored. After hooking, the activity's private mInstrumentation
        // field is replaced by reflection only when a plugin Instrumentation exists; otherwise the
        // activity keeps its own.
        if (activity == null) {
            return;
        }
        PluginInstrumentation.hook(activity.getApplicationContext());
        if (PluginInstrumentation.getInstance() != null) {
            ReflectUtil.setFieldValue(Activity.class, activity, "mInstrumentation", PluginInstrumentation.getInstance());
        }
    }

    public void beforeStartActivity(Activity activity) {
        hookInstrumentation(activity);
    }

    public void setCurrentActivity(Activity activity) {
        hookInstrumentation(activity);
    }

    public void activateLazyPlugin(LazyPlugin plugin) {
        addLazyPlugin(plugin);
    }

    /**
     * The common plugin directory; patch.jar and site.json lie there.
     */
    public String getPluginDir() {
        return getCommonVersion();
    }

    public String getPatchDir() {
        return getCommonVersion();
    }

    public PluginSetInfo getPatchInfo() {
        return getPluginSetInfo();
    }

    // The older loader (dynamicload.core with the CommonPluginManager and LazyPluginManager of
    // this package) keeps its own holder; HotfixWapperApp starts it before the app is attached.

    /**
     * @param isExternalStorage  plugin root on external storage instead of the app's private dir
     * @param pluginRootDir      name of the plugin root directory
     * @param pluginFlags        host code the plugin sets are matched against (minHost..maxHost)
     */
    public void init(Context context, boolean isExternalStorage, String pluginRootDir, int pluginFlags) {
        // The older holder is initialised first, then given the host resources and class loader,
        // before its data helper and the common and lazy managers that depend on it start.
        com.cyrotec.app.dynamicload.core.PluginHolder.getInstance().init(context, isExternalStorage, 0, pluginRootDir, pluginFlags);
        com.cyrotec.app.dynamicload.core.PluginHolder.getInstance().hostResources = context.getResources();
        com.cyrotec.app.dynamicload.core.PluginHolder.getInstance().classLoader = context.getClassLoader();
        com.cyrotec.app.dynamicload.core.PluginDataHelper.init(context);
        com.cyrotec.app.dynamicload.CommonPluginManager.getInstance().init();
        com.cyrotec.app.dynamicload.LazyPluginManager.getInstance().initPluginDir();
    }

    /**
     * True once the main plugin is held by the older loader.
     */
    public boolean isPluginsReady() {
        // Only the main package key is checked, so other plugins may still be missing when this
        // returns true.
        return com.cyrotec.app.dynamicload.core.PluginHolder.getInstance().pluginPackages
                .containsKey(com.cyrotec.app.dynamicload.CommonPluginManager.MAIN_PACKAGE);
    }

    /**
     * Prepares the plugin set (site.json and the apks in assets/plugin or the local plugin dir) and
     * the lazy plugins already downloaded.
     */
    public void loadPlugins() {
        // The common set is reloaded before the lazy plugins are loaded.
        com.cyrotec.app.dynamicload.CommonPluginManager.getInstance().reload();
        com.cyrotec.app.dynamicload.LazyPluginManager.getInstance().loadAllPlugins();
    }

    /**
     * Loads a plugin apk with the older loader: a common plugin first, else a lazy one. Null when
     * neither holds it.
     */
    public com.cyrotec.app.dynamicload.core.PluginPackage loadPlugin(String packageName) {
        // The name is tracked before lookup, so plugins that neither manager holds are recorded
        // too. Common plugins are tried first; lazy loading is the fallback.
        pluginTracker.track(packageName);
        com.cyrotec.app.dynamicload.core.PluginPackage pluginPackage =
                com.cyrotec.app.dynamicload.CommonPluginManager.getInstance().getPlugin(packageName);
        if (pluginPackage == null) {
            pluginPackage = com.cyrotec.app.dynamicload.LazyPluginManager.getInstance().loadPlugin(packageName);
        }
        return pluginPackage;
    }
}
