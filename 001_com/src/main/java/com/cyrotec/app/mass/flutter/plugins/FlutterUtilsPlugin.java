/*
 * Connects the Flutter method channel "flutter_utils_manager" to a FlutterUtilsHandlerImpl, which
 * answers every call on it; the plugin only manages the channel. Once register adds it to an
 * engine, the engine calls onAttachedToEngine and onDetachedFromEngine.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.handler.FlutterUtilsHandlerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class FlutterUtilsPlugin implements FlutterPlugin {
    private MethodChannel channel;

    /**
     * A null engine is skipped, so callers need not check it.
     */
    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new FlutterUtilsPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_utils_manager");
        // A new handler instance is created on each attachment.
        FlutterUtilsHandlerImpl imageSelectHandler = new FlutterUtilsHandlerImpl();
        channel.setMethodCallHandler(imageSelectHandler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The handler is cleared first so no call reaches it after the engine detaches.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
