/*
 * Wraps one SharedPreferences file that holds plugin bookkeeping, including the stub assignments
 * that IntentResolver writes. init must run before any getter or setter is used, because
 * preferences is a static field that stays null until init sets it. The object from getInstance is
 * only a handle: every instance reads the same static preferences. Each write uses commit, so it
 * completes synchronously on the calling thread.
 */
package com.cyrotec.app.dynamicload.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 插件相关数据的SharedPreferences存取
 *
 */

public class PluginDataHelper {

    public static final String PLUGIN_PREFS_NAME = "com.cyrotec.app.ymtplugin.plugin";
    public static final String KEY_COMMON_PLUGIN_DIR = "key_common_plugin_dir";
    public static final String KEY_LAST_FCODE = "key_last_fcode";

    public static final String COMMON_PLUGINS_KEY = "common_plugins";

    public static final String COMMON_PLUGINS_1_KEY = "common_plugins_1";


    /**
     * Public so that IntentResolver can read and write the file directly, without going through
     * the helpers below.
     */
    public static SharedPreferences preferences;
    /**
     * volatile ensures the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile PluginDataHelper instance;
    public static ChangeQuickRedirect redirect;

    public static PluginDataHelper getInstance() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 396, new Class[0], PluginDataHelper.class);
        if (result.isSupported) {
            return (PluginDataHelper) result.result;
        }
        if (instance == null) {
            synchronized (PluginDataHelper.class) {
                if (instance == null) {
                    instance = new PluginDataHelper();
                }
            }
        }

        return instance;
    }


    public static void init(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, redirect, true, 397, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A later call simply replaces the static reference. MODE_PRIVATE restricts the file to
        // this app.
        preferences = context.getSharedPreferences(PLUGIN_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 返回lazyPlugins配置
     */
    public String getLazyPlugins() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 398, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string when no value has been stored.
        return preferences.getString("lazyPlugins", "");
    }

    /**
     * 获取公共插件目录名
     */
    public String getCommonPluginDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 399, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to common_plugins, the same text as COMMON_PLUGINS_KEY, when no directory
        // name has been stored.
        return getString(KEY_COMMON_PLUGIN_DIR, "common_plugins");
    }

    /**
     * 设置公共插件目录名
     */
    public void setCommonPluginDir(String globalFCode) {
        if (!PatchProxy.proxy(new Object[]{globalFCode}, this, redirect, false, 400, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The argument is stored as the directory name under KEY_COMMON_PLUGIN_DIR.
            putString2(KEY_COMMON_PLUGIN_DIR, globalFCode);
        }
    }

    public void putString2(String key, String value) {
        if (!PatchProxy.proxy(new Object[]{key, value}, this, redirect, false, 401, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // commit blocks until the value is written, and its success flag is discarded here.
            preferences.edit().putString(key, value).commit();
        }
    }


    public String getString(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, redirect, false, 402, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return preferences.getString(key, defaultValue);
    }

    public void putInt2(String key, int value) {
        // The int is boxed to fit the proxy's Object array, while Integer.TYPE gives the
        // parameter's declared primitive type.
        if (!PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, redirect, false, 403, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            preferences.edit().putInt(key, value).commit();
        }
    }

    public int getInt(String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, redirect, false, 404, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return preferences.getInt(key, defaultValue);
    }


}
