/*
 * Process-wide registry that maps a type name to an INativeViewProvider, created lazily through
 * double-checked locking on a volatile instance.
 */
package com.cyrotec.app.mass.flutter.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FlutterViewRegister {
    private static volatile FlutterViewRegister instance;
    Map<String, INativeViewProvider> providers;

    public static FlutterViewRegister getInstance() {
        if (instance == null) {
            synchronized (FlutterViewRegister.class) {
                if (instance == null) {
                    instance = new FlutterViewRegister();
                }
            }
        }
        return instance;
    }

    /**
     * Throws only when type is empty or nothing is registered at all; an unregistered type in a
     * non-empty registry returns null.
     */
    public INativeViewProvider getProvider(String type) {
        if (TextUtils.isEmpty(type) || providers == null || providers.isEmpty()) {
            throw new RuntimeException("type:" + type + " is not register");
        }
        return providers.get(type);
    }

    /**
     * Empty types and null providers are dropped silently; registering a type again replaces its
     * provider.
     */
    public void registerProvider(String type, INativeViewProvider provider) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (provider == null) {
            return;
        }
        if (providers == null) {
            providers = new HashMap<>();
        }
        providers.put(type, provider);
    }
}
