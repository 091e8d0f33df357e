// Stand-in for the Weex SDK (com.taobao.weex): the engine's global settings.
package com.taobao.weex;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static Application sApplication;
    public static boolean sDebugServerConnectable;
    public static boolean AUTO_UPDATE_APPLICATION_SCREEN_SIZE = true;
    public static boolean SETTING_FORCE_VERTICAL_SCREEN;
    private static boolean sApkDebugable;
    private static boolean sOpenDebugLog;
    private static final Map<String, String> sCustomOptions = new HashMap<>();

    public static boolean isApkDebugable() {
        return sApkDebugable;
    }

    public static void setApkDebugable(boolean debugable) {
        sApkDebugable = debugable;
    }

    public static void setOpenDebugLog(boolean open) {
        sOpenDebugLog = open;
    }

    public static boolean isOpenDebugLog() {
        return sOpenDebugLog;
    }

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return sCustomOptions;
    }
}
