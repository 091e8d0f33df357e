package com.cyrotec.app.dynamicload;

import androidx.fragment.app.Fragment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.entity.HotfixInfo;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.dynamicload.entity.PluginSetInfo;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.dynamicload.log.DefaultLogger;
import com.cyrotec.app.dynamicload.log.Logger;
import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.LazyPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.Map;

/**
 * 插件管理的总入口
 */

public class PluginManager {

    private static volatile PluginManager instance;
    private PluginEventListener eventListener;
    private Logger logger;
    public static final String VERSION_CHANGE_ACTION = "plugin_set_version_change";

    /**
     * DefaultLogger is used until setup() or setLogger() replaces it.
     */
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
     * Throws if init() has not set the holder context, so setup() must follow init().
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

    public String getCommonVersion(){
        return CommonPluginManager.getInstance().getPluginDir();
    }

    public String getLazyVersion(){
        return LazyPluginManager.getInstance().getPluginDir();
    }

    /**
     * CpuManager logs through this. A null passed to setLogger would surface there.
     */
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
     * Loads fragmentName directly by class name and needs a public no-arg constructor. Returns
     * null when the class can't be found or instantiated.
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
     * Order matters: PluginHolder and PluginDataHelper must be initialised before checkAbiChange,
     * which reads and writes through PluginDataHelper. The plugin directories are set up last.
     */
    public void init() {
        logger.d("plugin init", BaseYMTApp.getInstance().getBaseContext()+">>"+
                BaseYMTApp.getInstance().getConfigProvider().getPluginConfig()+">>"
        +BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion());
        PluginHolder.getInstance().init(BaseYMTApp.getInstance(), BaseYMTApp.getInstance().getAppId(),
                 BaseYMTApp.getInstance().getConfigProvider().getPluginConfig(),
                BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion());
        PluginDataHelper.init(BaseYMTApp.getInstance());
        CpuManager.getInstance().checkAbiChange(BaseYMTApp.getInstance());
        CommonPluginManager.getInstance().initPluginDir();
        LazyPluginManager.getInstance().initPluginDir();
    }

    public boolean isPluginAvailable(String pluginName) {
        return CommonPluginManager.getInstance().isBuiltinPlugin(pluginName);
    }

    public Map<String,Integer> getLazyPluginVersions(){
        return LazyPluginManager.getInstance().getPluginVersionCodes();
    }

    /**
     * Does nothing outside the main process. There the listener stays null, the DefaultLogger
     * stays in place, and plugin versions are not synced.
     */
    public void setup(PluginEventListener eventListener, Logger logger) {
        if(!BaseYMTApp.getInstance().getProcessInfoProvider().isMainProcess()) return;
        PluginManager.getInstance().setEventListener(eventListener);
        PluginManager.getInstance().setLogger(logger);
        checkPrepared();
    }

    /**
     * loadHotfix and applyHotfix share this instance's monitor, so reading and applying a hotfix
     * never overlap.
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
}
