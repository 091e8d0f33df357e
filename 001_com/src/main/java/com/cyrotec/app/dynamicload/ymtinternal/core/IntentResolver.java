/*
 * Rewrites intents that target plugin activities so that they name a host stub activity, then
 * restores the real plugin component when the stub is started. resolveIntent runs first: it makes
 * sure the plugin's Application has had onCreate, picks a stub through getStubActivityName, stores
 * the real ComponentName as an extra, and records the target and extras in static fields.
 * parseIntent later reads that extra back and sets the component and class loader, or falls back
 * to the recorded extras or to a splash activity. pendingComponent and pendingExtras are shared
 * static state, so a second resolveIntent before the matching parseIntent overwrites them.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 将插件 Activity 的 Intent 映射到宿主的占位 Activity，并在启动时还原。
 */
public class IntentResolver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cache from plugin activity class name to its stub name, filled only when a new singleTop,
     * singleTask or singleInstance stub is assigned; names already saved in preferences are read
     * from there.
     */
    private static Map<String, String> activityStubNames = new HashMap();
    /**
     * Component of the last intent given to resolveIntent; parseIntent uses it to find the plugin
     * class loader and to match saved extras.
     */
    private static volatile ComponentName pendingComponent;
    /**
     * Extras captured by resolveIntent; every path through parseIntent's own body clears them once
     * it has used them.
     */
    private static volatile Bundle pendingExtras;
    /**
     * Guards the retry with the plugin class loader so that an unparcel failure makes parseIntent
     * recurse at most once.
     */
    private static boolean reparsingWithPluginLoader;
    private static int reservedIntOne;
    private static int reservedIntThree;
    private static int reservedIntTwo;

    /**
     * Edits and returns the same intent object. Intents for the host package, with no component,
     * or for an unknown package keep their component, and the finally block logs elapsed time on
     * every path.
     */
    public static Intent resolveIntent(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, 163, new Class[]{Intent.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Log.e("permission", "resolveIntent");
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // This is recorded before any check, so even intents aimed at the host replace the
            // previous pending component.
            pendingComponent = intent.getComponent();
            ComponentName component = pendingComponent;
            // Intents for the fixed host package name or the running context's own package need no
            // stub, but their extras are still saved for parseIntent.
            if (component != null && ("com.cyrotec.app.mass".equals(component.getPackageName()) || PluginHolder.getInstance().context.getPackageName().equals(component.getPackageName()))) {
                pendingExtras = intent.getExtras();
                return intent;
            }
            if (component != null) {
                PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(component.getPackageName());
                if (pluginPackage != null) {
                    try {
                        if (!pluginPackage.isAppOnCreate()) {
                            // The check is repeated under the package's lock so that concurrent
                            // launches run the plugin Application's onCreate only once; failures
                            // are logged and the launch continues.
                            synchronized (pluginPackage) {
                                if (!pluginPackage.isAppOnCreate() && pluginPackage.getApplication() != null) {
                                    PluginInstrumentation.getInstance().callApplicationOnCreate(pluginPackage.getApplication());
                                    pluginPackage.setAppOnCreate(true);
                                    PluginManager.getInstance().getLogger().logInfo("CommonPluginManager", "createPluginApplication end >>" + pluginPackage.getPackageName());
                                    PluginManager.getInstance().getEventListener().onAppOnCreate(pluginPackage.getPackageName());
                                }
                            }
                        }
                    } catch (Throwable th) {
                        LocalLog.log(th, "com/ymt360/app/dynamicload/ymtinternal/core/IntentResolver");
                        th.printStackTrace();
                    }
                    ActivityInfo activityInfo = pluginPackage.getActivityInfo(component.getClassName());
                    if (activityInfo != null) {
                        String stubActivityName = getStubActivityName(activityInfo);
                        // The real component travels under this key so parseIntent can restore it
                        // after the system has started the stub.
                        intent.putExtra("com.cyrotec.app.ymtplugin", component);
                        intent.setClassName(PluginHolder.getInstance().context, stubActivityName);
                        // The plugin loader lets the plugin's own Parcelable extras be read later.
                        intent.setExtrasClassLoader(pluginPackage.getClassLoader());
                    } else {
                        if (!"com.cyrotec.app.mass".equals(component.getPackageName()) && !PluginHolder.getInstance().context.getPackageName().equals(component.getPackageName())) {
                            PluginManager.getInstance().getLogger().logWarning("resolveIntent not found package", component.getClassName() + '@' + component.getPackageName());
                        }
                        // For an activity that the plugin does not declare, only the class name is
                        // kept and the package becomes the host's, so the system resolves it
                        // against the host.
                        intent.setClassName(PluginHolder.getInstance().context, component.getClassName());
                    }
                }
            }
        } finally {
            PluginManager.getInstance().getLogger().logTiming("resolveIntent use time", "" + (System.currentTimeMillis() - currentTimeMillis));
        }
        // The snapshot is taken after the marker extra and class loader were added, so parseIntent
        // restores exactly these extras.
        pendingExtras = intent.getExtras();
        return intent;
    }

    /**
     * Chooses a host stub for a plugin activity. Translucent themes share one stub and standard
     * activities share another; each singleTop, singleTask or singleInstance activity gets its own
     * numbered stub, which is saved in PluginDataHelper.prefs.
     */
    public static String getStubActivityName(ActivityInfo activityInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityInfo}, null, patchRedirect, true, 164, new Class[]{ActivityInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The activity's theme is applied to a fresh theme from the host's theme resources, so its
        // attributes can be read without an Activity.
        Resources.Theme newTheme = PluginHolder.getInstance().themeResources.newTheme();
        newTheme.applyStyle(activityInfo.theme, true);
        // android.R.attr.windowIsTranslucent, android.R.attr.windowBackground
        TypedArray obtainStyledAttributes = newTheme.obtainStyledAttributes(new int[]{16842840, 16842836});
        // Translucency is checked before the caches, so a translucent activity gets this stub
        // whatever its launch mode.
        if (obtainStyledAttributes.getBoolean(0, false)) {
            return "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard$Translucent0";
        }
        String activityName = activityInfo.name;
        String cachedStubName = activityStubNames.get(activityName);
        if (!TextUtils.isEmpty(cachedStubName)) {
            return cachedStubName;
        }
        SharedPreferences sharedPreferences = PluginDataHelper.prefs;
        String stubName = sharedPreferences.getString(activityName, null);
        if (!TextUtils.isEmpty(stubName)) {
            return stubName;
        }
        // 每种 launchMode 依次分配下一个占位 Activity
        int stubIndex = sharedPreferences.getInt("" + activityInfo.launchMode, 0);
        int launchMode = activityInfo.launchMode;
        if (launchMode != 0) {
            if (launchMode != 1) {
                if (launchMode != 2) {
                    if (launchMode == 3) {
                        stubName = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleInstance" + stubIndex;
                    } else {
                        // Launch modes outside 0 to 3 throw rather than fall back to a stub.
                        throw new RuntimeException("not case launchMode: " + activityInfo.launchMode);
                    }
                } else {
                    stubName = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTask" + stubIndex;
                }
            } else {
                stubName = "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTop" + stubIndex;
            }
            activityStubNames.put(activityName, stubName);
            // commit writes synchronously, so the name and the advanced index are stored before
            // the name is returned.
            sharedPreferences.edit().putString(activityName, stubName).putInt("" + activityInfo.launchMode, stubIndex + 1).commit();
            return stubName;
        }
        // Standard activities are neither cached nor counted; they all share this single stub.
        return "com.cyrotec.app.dynamicload.stub.ActivityStub$Standard0";
    }

    /**
     * Reverses resolveIntent on the receiving side and edits the intent in place. Any Exception,
     * including a null component or a missing plugin package, sends the intent to the host splash
     * activity with a redirect_splash extra.
     */
    public static Intent parseIntent(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, 165, new Class[]{Intent.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Log.e("hotfix parserIntent", "parserIntent");
        try {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                ComponentName parcelableExtra;
                try {
                    // Reading one extra unparcels the whole bundle, which can fail when it holds
                    // classes that only the plugin loader knows.
                    parcelableExtra = (ComponentName) intent.getParcelableExtra("com.cyrotec.app.ymtplugin");
                } catch (Throwable unparcelError) {
                    // 宿主 ClassLoader 无法解析 extras 时，改用插件的 ClassLoader 重新解析
                    parcelableExtra = null;
                    if (pendingComponent != null) {
                        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(pendingComponent.getPackageName());
                        // With a known plugin for the pending component, the intent is parsed once
                        // more using that plugin's loader. The flag is reset in finally so that a
                        // later launch can retry.
                        if (pluginPackage != null && !reparsingWithPluginLoader) {
                            intent.setExtrasClassLoader(pluginPackage.getClassLoader());
                            Intent parseIntent;
                            reparsingWithPluginLoader = true;
                            try {
                                parseIntent = parseIntent(intent);
                            } finally {
                                reparsingWithPluginLoader = false;
                            }
                            pendingExtras = null;
                            PluginManager.getInstance().getLogger().logTiming("parserIntent use time", "" + (System.currentTimeMillis() - currentTimeMillis));
                            return parseIntent;
                        }
                    }
                }
                if (parcelableExtra != null) {
                    Log.e("permission", "normal");
                    // In the normal case the stub is replaced by the real plugin component and
                    // that plugin's loader is set. If the package lookup yields null, the
                    // resulting exception leads to the splash redirect.
                    intent.setComponent(parcelableExtra);
                    intent.setExtrasClassLoader(PluginManager.getInstance().getPluginPackage(parcelableExtra.getPackageName()).getClassLoader());
                } else if (intent.getComponent().getClassName().startsWith("com.cyrotec.app.dynamicload.stub.") && pendingExtras != null) {
                    Log.e("permission", "modified");
                    ReflectUtil.setFieldValue(intent, "mExtras", pendingExtras);
                    pendingExtras = null;
                    Intent reparsedIntent = parseIntent(intent);
                    PluginManager.getInstance().getLogger().logTiming("parserIntent use time", "" + (System.currentTimeMillis() - currentTimeMillis));
                    return reparsedIntent;
                } else if (intent.getComponent().getClassName().startsWith("com.cyrotec.app.dynamicload.stub.")) {
                    Log.e("permission", "redirect_splash");
                    intent.setComponent(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity"));
                    intent.putExtra("redirect_splash", "");
                    pendingExtras = null;
                    PluginManager.getInstance().getLogger().logTiming("parserIntent use time", "" + (System.currentTimeMillis() - currentTimeMillis));
                    return intent;
                }
                // For a non-stub intent, saved extras are put back only when it targets the
                // component that resolveIntent last recorded.
                if (pendingExtras != null && pendingComponent != null) {
                    boolean equals = pendingComponent.equals(intent.getComponent());
                    if (equals) {
                        ReflectUtil.setFieldValue(intent, "mExtras", pendingExtras);
                    }
                }
                pendingExtras = null;
                PluginManager.getInstance().getLogger().logTiming("parserIntent use time", "" + (System.currentTimeMillis() - currentTimeMillis));
                return intent;
            } catch (Throwable th) {
                pendingExtras = null;
                PluginManager.getInstance().getLogger().logTiming("parserIntent use time", "" + (System.currentTimeMillis() - currentTimeMillis));
                throw th;
            }
        } catch (Exception e) {
            Log.e("permission", "redirect_splash exception");
            intent.setComponent(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity"));
            intent.putExtra("redirect_splash", "");
            return intent;
        }
    }

    public static void onActivityCreate(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
    }
}
