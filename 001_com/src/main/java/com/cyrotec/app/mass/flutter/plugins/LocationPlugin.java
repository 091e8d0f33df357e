/*
 * Binds the Flutter method channel "ymt_app_location" to a LocationMethodCallHandlerImpl instance
 * while the plugin is attached to an engine, and unbinds it on detach. registerWith ignores a null
 * engine; otherwise adding the plugin to the engine's registry is what leads the engine to call
 * onAttachedToEngine.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.handler.LocationMethodCallHandlerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class LocationPlugin implements FlutterPlugin {

    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine)
    {
        if (flutterEngine == null)
        {
            return;
        }
        flutterEngine.getPlugins().add(new LocationPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding)
    {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_app_location");
        channel.setMethodCallHandler(new LocationMethodCallHandlerImpl());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding)
    {
        // Removing the handler first stops further calls from reaching it. This relies on
        // onAttachedToEngine having run, because channel is null before that.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
