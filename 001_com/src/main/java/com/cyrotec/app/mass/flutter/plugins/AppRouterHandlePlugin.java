/*
 * Connects the Flutter method channel "ymt_route" to an AppRouteMethodCallHandlerImpl, which
 * answers every call on it; this plugin only opens and closes the channel. After register adds it
 * to an engine, the engine drives onAttachedToEngine and onDetachedFromEngine.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.handler.AppRouteMethodCallHandlerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class AppRouterHandlePlugin implements FlutterPlugin {
    private MethodChannel channel;

    /**
     * A null engine is skipped, so callers can pass one without checking.
     */
    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new AppRouterHandlePlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_route");
        // A new handler instance is made on every attachment.
        AppRouteMethodCallHandlerImpl appRouteMethodCallHandler = new AppRouteMethodCallHandlerImpl();
        channel.setMethodCallHandler(appRouteMethodCallHandler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The handler is removed first so no call reaches it once the engine has detached.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
