// Stand-in for Umeng analytics and crash (not served by any registry): events and crash info are kept in memory; nothing is sent.
package com.umeng.umcrash;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMCrash {
    /** Custom info kept for the next crash report. */
    public static final Map<String, String> CUSTOM_INFO = new LinkedHashMap<>();
    private static IUMCrashCallbackWithType callback;

    public static void addCustomInfo(String key, String value) {
        synchronized (CUSTOM_INFO) {
            CUSTOM_INFO.put(key, value);
        }
    }

    public static void registerUMCrashCallback(IUMCrashCallbackWithType crashCallback) {
        callback = crashCallback;
    }

    public static void generateCustomLog(Throwable throwable, String type) {
    }
}
