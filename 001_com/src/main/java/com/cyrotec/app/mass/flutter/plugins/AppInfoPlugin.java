/*
 * Connects the Flutter method channel "app_info" to an AppInfoMethodCallHandlerImpl, which answers
 * every call on it; this plugin only manages the channel's lifetime. Once register adds it to an
 * engine, the engine calls onAttachedToEngine and later onDetachedFromEngine.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.handler.AppInfoMethodCallHandlerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class AppInfoPlugin implements FlutterPlugin {
    private MethodChannel channel;

    /**
     * A null engine is ignored, so callers need not check before registering.
     */
    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new AppInfoPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "app_info");
        // Each attachment creates its own new handler instance.
        AppInfoMethodCallHandlerImpl appRouteMethodCallHandler = new AppInfoMethodCallHandlerImpl();
        channel.setMethodCallHandler(appRouteMethodCallHandler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Clearing the handler before dropping the reference stops calls reaching the handler
        // after the engine detaches.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
