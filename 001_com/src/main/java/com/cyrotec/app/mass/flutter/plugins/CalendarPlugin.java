/*
 * Connects the Flutter method channel "ymt_app_calendar" to a CalendarMethodCallHandlerImpl, which
 * answers every call on it; the plugin only manages the channel. After register adds it to an
 * engine, the engine calls onAttachedToEngine and onDetachedFromEngine.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.handler.CalendarMethodCallHandlerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class CalendarPlugin implements FlutterPlugin {
    private MethodChannel channel;

    /**
     * A null engine is ignored rather than registered.
     */
    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new CalendarPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_app_calendar");
        // Every attachment gets a fresh handler instance.
        CalendarMethodCallHandlerImpl calendarHandler = new CalendarMethodCallHandlerImpl();
        channel.setMethodCallHandler(calendarHandler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Removing the handler first stops calls reaching it once the engine detaches.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
