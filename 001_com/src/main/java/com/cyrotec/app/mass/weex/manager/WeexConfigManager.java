/*
 * Exposes Weex debug settings kept in a private SharedPreferences file (host, port, debug switch
 * and memory-cache switch) through static getters, and builds a script url from them. The
 * preferences are opened during class initialisation, so the application instance must already
 * exist when this class is first used.
 */
package com.cyrotec.app.mass.weex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;

public class WeexConfigManager {
    /**
     * volatile together with the second null check inside the lock lets getInstance create one
     * instance even when threads race.
     */
    private static volatile WeexConfigManager instance;
    public static SharedPreferences preferences = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass_preference", Context.MODE_PRIVATE);

    public static final String PREFERENCE_NAME = "com.cyrotec.app.mass_preference";
    public static final String KEY_HOST = "weex_host";
    public static final String KEY_PORT = "weex_port";
    public static final String KEY_MEM_CACHE_ENABLE = "weex_mem_cache_enable";
    public static final String KEY_DEBUG_ENABLE = "weex_debug_enable";

    public static WeexConfigManager getInstance(){
        if (instance == null) {
            synchronized (WeexConfigManager.class) {
                if (instance == null) {
                    instance = new WeexConfigManager();
                }
            }
        }
        return instance;
    }

    private WeexConfigManager(){

    }

    public static String getHost() {
        return preferences.getString(KEY_HOST, "");
    }

    public static String getPort() {
        // An unset port falls back to "8088".
        return preferences.getString(KEY_PORT, "8088");
    }

    public static boolean isDebugEnabled() {
        return preferences.getBoolean(KEY_DEBUG_ENABLE, false);
    }

    public static boolean isMemCacheEnabled() {
        return preferences.getBoolean(KEY_MEM_CACHE_ENABLE, false);
    }

    public static String buildUrl(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        url.append("http://");
        url.append(WeexConfigManager.getHost());
        if (WeexConfigManager.isDebugEnabled()) {
            url.append(":").append(WeexConfigManager.getPort()).append("/weex/").append(name).append(".js");
        }
        return url.toString();
    }
}
