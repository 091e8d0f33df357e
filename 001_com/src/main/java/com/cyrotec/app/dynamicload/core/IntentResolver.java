/*
 * Rewrites activity intents so that a plugin activity is launched through a host stub class, then
 * undoes the rewrite on the receiving side. resolveIntent runs before launch. For a component in a
 * loaded plugin it creates the plugin Application if that has not been done, stores the real
 * component as an extra, and points the intent at a stub chosen by getStubActivityName.
 * parseIntent reads that extra back and reinstates the plugin class loader. The two methods share
 * static state: resolveIntent writes lastComponent and savedExtras and parseIntent consumes them,
 * so that state is process-wide and not tied to one intent.
 */
package com.cyrotec.app.dynamicload.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析intent
 *
 */

public class IntentResolver {

    /**
     * Component of the most recent intent given to resolveIntent. parseIntent uses it to choose a
     * class loader after an unmarshalling failure, and to decide whether savedExtras belong to the
     * intent being parsed.
     */
    private static volatile ComponentName lastComponent = null;

    /**
     * Extras captured by resolveIntent. parseIntent puts them back on a stub intent that arrives
     * without its component extra, and its finally block resets this field to null.
     */
    private static volatile Bundle savedExtras = null;

    /**
     * True only inside the nested retry call of parseIntent, which limits the plugin-loader retry
     * to a single level.
     */
    private static boolean reparsingWithPluginLoader = false;

    public static ChangeQuickRedirect redirect;

    private static int firstCounter = 0;
    private static int secondCounter = 0;
    private static int thirdCounter = 0;

    public static Intent resolveIntent(Intent intent) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, redirect, true, 393, new Class[]{Intent.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Log.e("permission","resolveIntent");
        long begin = System.currentTimeMillis();

//传递extra数据
        try {
            // Recorded before the early return below, so intents for the host package also
            // overwrite lastComponent.
            lastComponent = intent.getComponent();

            ComponentName component = lastComponent;
            // Intents aimed at the host's own package, or at the fixed package named here, are
            // left unchanged; only their extras are saved.
            if (component != null && ("com.cyrotec.app.mass".equals(component.getPackageName())||PluginHolder.getInstance().context.getPackageName().equals(component.getPackageName()))) {
                savedExtras = intent.getExtras();
                return intent;
            }

            if (component != null) {
                PluginPackage pluginPackage = PluginHolder.getInstance().pluginPackages.get(component.getPackageName());
                if (pluginPackage != null) {
                    try {
                        // Checked again under the package lock, so two concurrent launches do not
                        // both run the plugin Application's onCreate. The flag is set only after
                        // onCreate returns, and any failure is logged while the launch carries on.
                        if (!pluginPackage.isApplicationCreated()) {
                            synchronized (pluginPackage) {
                                if (!pluginPackage.isApplicationCreated() && pluginPackage.getApplication() != null) {
                                    PluginInstrumentation.getInstance().callApplicationOnCreate(pluginPackage.getApplication());
                                    pluginPackage.setApplicationCreated(true);
                                    PluginManager.getInstance().getLogger().log("CommonPluginManager", "createPluginApplication end >>" + pluginPackage.getPackageName());
                                    PluginManager.getInstance().getEventListener().onAppOnCreate(pluginPackage.getPackageName());
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        LocalLog.log(ex);
                        ex.printStackTrace();
                    }
                    // Only activities the plugin declares get a stub. A class the plugin does not
                    // declare keeps its own name but is retargeted to the host context, with an
                    // error logged.
                    ActivityInfo info = pluginPackage.getActivityInfo(component.getClassName());
                    if (null != info) {
                        String stubActivityClassName = getStubActivityName(info);
                        // put the origin component as an extra.
                        intent.putExtra("com.cyrotec.app.ymtplugin", component);
                        intent.setClassName(PluginHolder.getInstance().context, stubActivityClassName);
                        // Lets extras holding plugin-defined classes be unmarshalled with the
                        // plugin's loader.
                        intent.setExtrasClassLoader(pluginPackage.getClassLoader());
                        // replace with the stub activity.
                    } else {
                        if (!"com.cyrotec.app.mass".equals(component.getPackageName())&&
                                !PluginHolder.getInstance().context.getPackageName().equals(component.getPackageName())) {
                            PluginManager.getInstance().getLogger().error("resolveIntent not found package", component.getClassName() + "@" + component.getPackageName());
                        }
                        intent.setClassName(PluginHolder.getInstance().context, component.getClassName());
                    }
                }
            }
        } finally {
            PluginManager.getInstance().getLogger().trace("resolveIntent use time", "" + (System.currentTimeMillis() - begin));
        }
        // Reached by every intent that was not returned early above, including one with no
        // component. For stub intents the saved extras already contain the component extra.
        savedExtras = intent.getExtras();
        return intent;
    }

    /**
     * In-memory cache mapping a plugin activity name to its stub class name, backed by the
     * preferences so an activity keeps the same stub across process restarts.
     */
    private static Map<String, String> activityStubNames = new HashMap<String, String>();

    /**
     * Chooses the stub class by launch mode, looking first in the memory cache and then in the
     * preferences. Standard activities all share one stub and are neither cached nor counted. Any
     * launch mode not handled in the switch throws a RuntimeException.
     */
    public static String getStubActivityName(ActivityInfo aInfo) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{aInfo}, null, redirect, true, 394, new Class[]{ActivityInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String aInfoName = aInfo.name;
        String ret = activityStubNames.get(aInfoName);

        if (TextUtils.isEmpty(ret)) {

            SharedPreferences preferences = PluginDataHelper.preferences;
            ret = preferences.getString(aInfoName, null);

            if (TextUtils.isEmpty(ret)) {

                // Per-mode counter, stored under the launch mode's number as text. Example: the
                // first singleTop activity seen reads 0, gets SingleTop0, and the counter is
                // committed as 1, so the next distinct singleTop activity gets SingleTop1.
                int singleCount = preferences.getInt(aInfo.launchMode + "", 0);

                switch (aInfo.launchMode) {
                    case ActivityInfo.LAUNCH_MULTIPLE: {
                        return "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard0";
                    }
                    case ActivityInfo.LAUNCH_SINGLE_TOP: {
                        ret = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTop" + singleCount;
                        break;
                    }
                    case ActivityInfo.LAUNCH_SINGLE_TASK: {
                        ret = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTask" + singleCount;
                        break;
                    }
                    case ActivityInfo.LAUNCH_SINGLE_INSTANCE: {
                        ret = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleInstance" + singleCount;
                        break;
                    }
                    default: {
                        throw new RuntimeException("not case launchMode: " + aInfo.launchMode);
                    }
                }
                activityStubNames.put(aInfoName, ret);

                preferences.edit().putString(aInfoName, ret).putInt(aInfo.launchMode + "", singleCount + 1).commit();
            }
        }

        return ret;
    }

    /**
     * Undoes resolveIntent on a received intent. When the component extra can be read, it becomes
     * the intent's component and the plugin's loader is set for extras. When a stub intent lacks
     * that extra, the saved extras are restored once and parsing repeats. If nothing was saved, or
     * if any exception occurs, the intent is sent to the host's splash activity with a
     * redirect_splash extra.
     */
    public static Intent parseIntent(Intent intent) {


        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, redirect, true, 395, new Class[]{Intent.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        try {
            long begin = System.currentTimeMillis();
            try {
                ComponentName component = null;
                try {
                    // Reading the extra unparcels the bundle. A plugin class that the current
                    // loader cannot find throws here, and that failure leads to the retry below.
                    component = (ComponentName) intent.getParcelableExtra("com.cyrotec.app.ymtplugin");
                } catch (Throwable ex) {
                    LocalLog.log(ex);
                    if (lastComponent != null) {
                        PluginPackage pluginPackage = PluginHolder.getInstance().pluginPackages.get(lastComponent.getPackageName());
                        // Retries once using the class loader of the plugin last resolved. The
                        // flag stops the nested call from retrying again, and the finally block
                        // resets it.
                        if (pluginPackage != null && !reparsingWithPluginLoader) {
                            intent.setExtrasClassLoader(pluginPackage.getClassLoader());
                            reparsingWithPluginLoader = true;
                            try {
                                return parseIntent(intent);
                            } finally {
                                reparsingWithPluginLoader = false;
                            }
                        }
                    }
                }
                if (component != null) {
                    Log.e("permission","normal");
                    intent.setComponent(component);
                    PluginPackage pluginPackage = PluginHolder.getInstance().pluginPackages.get(component.getPackageName());
                    // If that package is no longer registered, the null lookup throws here and the
                    // outer catch redirects to the splash activity.
                    intent.setExtrasClassLoader(pluginPackage.getClassLoader());
                } else {
                    if (intent.getComponent().getClassName().startsWith("com.cyrotec.app.dynamicload.stub.")) {
                        //恢复被修改的Intent参数，没有保存的参数时回到启动页
                        if (savedExtras != null) {
                            Log.e("permission","modified");
                            PluginManager.getInstance().getLogger().warn("intent extras be modified", intent.toString());
                            Bundle extras = savedExtras;
                            // Cleared before the recursive call. If the extra is still missing on
                            // that pass, the recursion takes the splash branch instead of looping.
                            savedExtras = null;
                            ReflectUtil.setField(intent, "mExtras", extras);
                            return parseIntent(intent);
                        } else {
                            Log.e("permission","redirect_splash");
                            intent.setComponent(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity"));
                            intent.putExtra("redirect_splash", "");
                            return intent;
                        }
                    }
                }
                // Saved extras replace the intent's own extras only when the intent targets the
                // same component that was last resolved.
                if (savedExtras != null) {
                    if (lastComponent != null) {
                        if (lastComponent.equals(intent.getComponent())) {
                            ReflectUtil.setField(intent, "mExtras", savedExtras);
                        }
                    }
                }
            } finally {
                // Runs on every return path, including the recursive ones, so one parse consumes
                // the saved extras.
                savedExtras = null;
                PluginManager.getInstance().getLogger().trace("parserIntent use time", "" + (System.currentTimeMillis() - begin));
            }
        } catch (Exception e) {
            LocalLog.log(e);
            Log.e("permission","redirect_splash exception");
            intent.setComponent(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity"));
            intent.putExtra("redirect_splash", "");
            return intent;
        }
        return intent;
    }

    public static void onActivityCreate(Activity activity) {
    }
}
