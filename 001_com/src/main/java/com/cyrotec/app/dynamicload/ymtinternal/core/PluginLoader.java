/*
 * Makes a plugin whose apk sits in the lazy-version directory usable in the host process.
 * loadPlugin registers the ABI-specific native directory with the host class loader, then has
 * CopySoBloc extract the libraries into it. loadPluginAsync runs the same work on a shared
 * executor, and prepareActivity triggers it when a screen of another package is about to start.
 * Everything needs PluginHolder's context, so nothing loads before PluginHolder.init.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.content.Context;
import android.text.TextUtils;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.Config;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class PluginLoader {
    /**
     * Shared by every loadPluginAsync call; each task it runs calls loadPlugin.
     */
    static java.util.concurrent.ExecutorService executor = ShadowExecutors.h(2, "\u200bcom.ymt360.app.dynamicload.ymtinternal.core.PluginLoader");

    /**
     * 在工作线程加载插件
     */
    public static void loadPluginAsync(String pluginFile) {
        // A null or empty name schedules nothing.
        if (TextUtils.isEmpty(pluginFile)) {
            return;
        }
        pluginFile = FileUtil.stripApkSuffix(pluginFile);
        // Plugins that are already available are not scheduled; loadPlugin checks again on the
        // worker, since another call may finish first.
        if (PluginManager.getInstance().isPluginAvailable(pluginFile)) {
            return;
        }
        String finalPluginFile = pluginFile;
        executor.execute(() -> loadOnWorker(finalPluginFile));
    }

    private static void loadOnWorker(final String pluginFile) {
        PluginLoader.loadPlugin(pluginFile);
    }

    /**
     * 直接在当前线程加载插件
     */
    public static boolean loadPlugin(String pluginName) {
        if (PluginManager.getInstance().isPluginAvailable(pluginName)) {
            return true;
        }
        Context hostContext = PluginHolder.getInstance().context;
        if (hostContext == null) {
            return false;
        }
        // For "com.cyrotec.app.mass.ocr" the path is the lazy-version directory plus
        // "/com.cyrotec.app.mass.ocr.apk".
        String pluginFile = pluginName + ".apk";
        try {
            String apkPath = PluginManager.getInstance().getLazyVersion() + "/" + pluginFile;
            File pluginSoFile = new File(apkPath);
            if (pluginSoFile.exists()) {
                String soDir = Config.getSoDir(hostContext);
                // With CPU ABI "arm64-v8a" this is soDir/arm64-v8a, the same subfolder CopySoBloc
                // writes 64-bit libraries into.
                String soDirCpu = soDir + File.separator + BaseYMTApp.getInstance().getAppInfoProvider().getCpuAbi();
                SoLoaded.installNativeDir(hostContext.getClassLoader(), soDirCpu); //先加so 路径，
                CopySoBloc.extractSo(pluginName, apkPath, soDir); // 再解压so，解压完成后通知监听者
                // True as soon as the apk exists, even for a plugin that needs no extraction.
                return true;
            }
            return false;
        } catch (Throwable tr) {
            LocalLog.log(tr, "com/ymt360/app/dynamicload/ymtinternal/core/PluginLoader");
            PluginManager.getInstance().getLogger().e("loadPlugin", "loadPlugin error path (" + pluginFile + ")" + tr.getMessage());
        }
        return false;
    }


    /**
     * Before a plugin screen is created: its classes come from the host class loader, and a lazy
     * plugin gets its native libraries in place.
     */
    public static void prepareActivity(android.app.Activity activity) {
        android.content.Intent intent = activity.getIntent();
        Context hostContext = PluginHolder.getInstance().context;
        if (intent == null || intent.getComponent() == null || hostContext == null) {
            return;
        }
        // The intent's extras are unmarshalled with the host class loader, which holds the plugin
        // classes.
        intent.setExtrasClassLoader(hostContext.getClassLoader());
        String pkg = intent.getComponent().getPackageName();
        // Screens of the host package need no loading, and the result of loadPlugin is not
        // checked.
        if (!pkg.equals(hostContext.getPackageName())) {
            loadPlugin(pkg);
        }
    }
}
