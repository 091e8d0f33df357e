/*
 * Keeps developer overrides for page loading (environment, host, port and a local-mode flag) in a
 * private SharedPreferences file, falling back to values from the app's config provider when
 * nothing has been saved. Each getter reads the saved value with a config-derived default, and
 * each setter writes with apply(), so the next read sees the new value at once while the disk
 * write happens later. KrakenPageRouter reads these values each time it builds a link.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

public class KrakenDebugUtil {
    private static final String SP_NAME = "com.cyrotec.app.mass_preferences";
    /**
     * Opened when the class is first loaded, so BaseYMTApp.getInstance() must already be set
     * before any method here is called.
     */
    private static final SharedPreferences sharedPreferences = BaseYMTApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    private static final String KEY_HOST = "kraken_host";
    private static final String KEY_PORT = "kraken_port";
    private static final String KEY_ENV = "kraken_env";
    private static final String KEY_LOCAL_ON = "kraken_local_on";
    /**
     * 切换kraken环境：
     * 测试环境
     * 预发布环境
     * 正式环境
     * 本地调试：手动设置
     */
    public static final int KEY_DEV_ENV = 1;
    public static final int KEY_QA_ENV = 2;
    public static final int KEY_RELEASE_ENV = 3;
    public static final int KEY_LOCAL_ENV = 4;

    public static int getKrakenEnv() {
        int default_env;

        switch (BaseYMTApp.getInstance().getConfigProvider().getDebugEnv()) {
            case 1:
                default_env = KrakenDebugUtil.KEY_DEV_ENV;
                break;
            case 2:
                default_env = KrakenDebugUtil.KEY_QA_ENV;
                break;
            case 3:
                default_env = KrakenDebugUtil.KEY_RELEASE_ENV;
                break;
            default:
                default_env = -1;
                break;
        }

        // A saved value always wins: with debug env 2 and nothing stored this returns 2 (QA), and
        // after setKrakenEnv(3) it returns 3. Debug env values other than 1 to 3, including 4,
        // give -1, which matches no environment case in KrakenPageRouter.
        return sharedPreferences.getInt(KEY_ENV, default_env);
    }

    public static void setKrakenEnv(int env) {
        sharedPreferences.edit().putInt(KEY_ENV, env).apply();
    }

    public static String getKrakenHost() {
        return sharedPreferences.getString(KEY_HOST, BaseYMTApp.getInstance().getConfigProvider().getDefaultKrakenHost());
    }

    public static void setKrakenHost(String host) {
        sharedPreferences.edit().putString(KEY_HOST, host).apply();
    }

    public static String getKrakenPort() {
        return sharedPreferences.getString(KEY_PORT, BaseYMTApp.getInstance().getConfigProvider().getDefaultKrakenPort());
    }

    public static void setKrakenPort(String port) {
        sharedPreferences.edit().putString(KEY_PORT, port).apply();
    }

    public static boolean isKrakenLocalEnable() {
        // Local mode defaults to on only when the build's debug env is 4; a saved flag overrides
        // that either way.
        boolean local_on = BaseYMTApp.getInstance().getConfigProvider().getDebugEnv() == 4;
        return sharedPreferences.getBoolean(KEY_LOCAL_ON, local_on);
    }

    public static void setKrakenLocalEnable(boolean enable) {
        sharedPreferences.edit().putBoolean(KEY_LOCAL_ON, enable).apply();
    }
}
