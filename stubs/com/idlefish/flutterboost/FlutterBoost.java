// Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves. No Dart runs: setup makes
// one engine and hands it to the app to register its plugins; the page containers register with it; events
// go both ways by key through FlutterBoostPlugin, where a run can also send what a page would send.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";
    private static final FlutterBoost sInstance = new FlutterBoost();

    private FlutterEngine engine;
    private final FlutterBoostPlugin plugin = new FlutterBoostPlugin();
    private FlutterBoostSetupOptions setupOptions;
    private Activity topActivity;
    private final List<Object> containers = new ArrayList<>();

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() {
        return sInstance;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        setup(application, delegate, callback, FlutterBoostSetupOptions.createDefault());
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback, FlutterBoostSetupOptions options) {
        setupOptions = options == null ? FlutterBoostSetupOptions.createDefault() : options;
        if (engine == null) {
            engine = new FlutterEngine(application);
        }
        plugin.setDelegate(delegate);
        if (callback != null) {
            callback.onStart(engine);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                topActivity = activity;
                started++;
                if (started == 1 && !setupOptions.shouldOverrideBackForegroundEvent()) {
                    plugin.onForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
                if (started == 0 && !setupOptions.shouldOverrideBackForegroundEvent()) {
                    plugin.onBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public FlutterBoostPlugin getPlugin() {
        return plugin;
    }

    public Activity currentActivity() {
        return topActivity;
    }

    public void sendEventToFlutter(String key, Map<?, ?> args) {
        plugin.sendEventToFlutter(key, args);
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        return plugin.addEventListener(key, listener);
    }

    // The short names below are those the decompiled callers outside the Flutter package use:
    // m() = instance(), r() = sendEventToFlutter(), d() = addEventListener(), j() = getEngine(),
    // k() = getPlugin().
    public static FlutterBoost m() {
        return instance();
    }

    public void r(String key, Map<?, ?> args) {
        sendEventToFlutter(key, args);
    }

    public ListenerRemover d(String key, EventListener listener) {
        return addEventListener(key, listener);
    }

    public FlutterEngine j() {
        return getEngine();
    }

    public FlutterBoostPlugin k() {
        return getPlugin();
    }

    /** A page container (activity or fragment) showing a page. */
    public synchronized void addContainer(Object container) {
        containers.remove(container);
        containers.add(container);
    }

    public synchronized void removeContainer(Object container) {
        containers.remove(container);
    }

    public synchronized Object getTopContainer() {
        return containers.isEmpty() ? null : containers.get(containers.size() - 1);
    }
}
