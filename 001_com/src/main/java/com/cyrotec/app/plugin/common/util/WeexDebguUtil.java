/*
 * Keeps developer settings in one private preferences file: a dev-server host, port and switch,
 * plus file and memory cache switches. When the app id is 2 the file is never opened, every getter
 * returns a fixed default and every setter does nothing. For any other id, a static initializer
 * opens the file on first use of the class and seeds the switches once.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

public class WeexDebguUtil {
    public static final String KEY_HOST = "weex_host";
    public static final String KEY_PORT = "weex_port";
    public static final String KEY_ENABLE_DEBUG = "dev_server_on";
    public static final String KEY_ENABLE_FILE_CACHE = "weex_file_cache_enable";
    public static final String KEY_ENABLE_MEM_CACHE = "weex_mem_cache_enable";

    public final static String WEEX_CONSTANTS_PREFERENCE_NAME = "com.cyrotec.app.mass_preferences";
    public static SharedPreferences sharedPreferences;

    static {
        // With app id 2, sharedPreferences stays null. For that reason every accessor below tests
        // the id first, and that check must stay ahead of any preference access.
        if(BaseYMTApp.getInstance().getAppId() != 2) {
            sharedPreferences = BaseYMTApp.getInstance().getSharedPreferences(
                    WEEX_CONSTANTS_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // The cache_inited flag makes seeding run once per install. App id 0 starts with both
            // caches off, any other id with both on, and the dev server always starts off. Later
            // launches skip this step, so values changed through the setters persist.
            if(!sharedPreferences.getBoolean("cache_inited", false)) {
                setWeexFileCacheEnable(BaseYMTApp.getInstance().getAppId() != 0);
                setWeexMemCacheEnable(BaseYMTApp.getInstance().getAppId() != 0);
                setWeexDevServerEnable(false);
                sharedPreferences.edit().putBoolean("cache_inited", true).apply();
            }
        }
    }

    public static String getWeexHost() {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return "";
        }
        return sharedPreferences.getString(KEY_HOST, "");
    }

    public static String getWeexPort() {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return "";
        }
        return sharedPreferences.getString(KEY_PORT, "");
    }

    public static boolean isWeexDevServerEnable() {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return false;
        }
        return sharedPreferences.getBoolean(KEY_ENABLE_DEBUG, false);
    }

    /**
     * Returns true both for app id 2 and when the key is absent.
     */
    public static boolean isWeexFileCacheEnable() {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return true;
        }
        return sharedPreferences.getBoolean(KEY_ENABLE_FILE_CACHE, true);
    }

    public static boolean isWeexMemCacheEnable() {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return true;
        }
        return sharedPreferences.getBoolean(KEY_ENABLE_MEM_CACHE, true);
    }

    public static void setWeexDevServerEnable(boolean enable) {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return;
        }
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a getter called right after returns the new value.
        sharedPreferences.edit().putBoolean(KEY_ENABLE_DEBUG, enable).apply();
    }

    public static void setWeexFileCacheEnable(boolean enable) {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return;
        }
        sharedPreferences.edit().putBoolean(KEY_ENABLE_FILE_CACHE, enable).apply();
    }

    public static void setWeexHost(String host) {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return;
        }
        sharedPreferences.edit().putString(KEY_HOST, host).apply();
    }

    public static void setWeexMemCacheEnable(boolean enable) {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return;
        }
        sharedPreferences.edit().putBoolean(KEY_ENABLE_MEM_CACHE, enable).apply();
    }

    public static void setWeexPort(String port) {
        if(BaseYMTApp.getInstance().getAppId() == 2) {
            return;
        }
        sharedPreferences.edit().putString(KEY_PORT, port).apply();
    }
}
