/*
 * Reads and writes plugin-manager settings in one private SharedPreferences file. The static init
 * must run first, because prefs stays null until then and every getter and put method uses it. All
 * callers share that static field, whatever instance they hold.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PluginDataHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PluginDataHelper instance;

    public static PluginDataHelper getInstance() {
        if (instance == null) {
            synchronized (PluginDataHelper.class) {
                if (instance == null) {
                    instance = new PluginDataHelper();
                }
            }
        }
        return instance;
    }

    public static final String prefsName = "com.cyrotec.app.ymtplugin.plugin";
    public static final String keyCommonPluginDir = "key_common_plugin_dir";
    public static final String keyLastFcode = "key_last_fcode";
    public static final String keyCommonPlugins = "common_plugins";
    public static final String keyCommonPlugins1 = "common_plugins_1";

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * commit writes to disk synchronously on the calling thread, and its success flag is ignored.
     */
    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
