/*
 * Registers a "user_info" method channel when attached to a Flutter engine and passes every call
 * on it to a new UserInfoMethodCallHandlerImpl. Detaching clears the handler and drops the
 * channel, and registerWith adds a new instance only for a non-null engine.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.handler.UserInfoMethodCallHandlerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class UserInfoPlugin implements FlutterPlugin {
    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine != null)
            engine.getPlugins().add(new UserInfoPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "user_info");
        UserInfoMethodCallHandlerImpl handler = new UserInfoMethodCallHandlerImpl();
        channel.setMethodCallHandler(handler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
