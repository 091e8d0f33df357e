/*
 * Lets Flutter code read and write int and String values in the shared BaseAppPreferences store
 * over the "ymt_preferences" channel. The setters take a map with "key" and "value". They store
 * the value only when the key is non-empty, and reply with an empty string either way. The getters
 * take the key itself as the whole argument and reply with the stored value only when that key is
 * non-empty.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.persistence.BaseAppPreferences;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * description： 本地存取Plugin
 **/
public class PreferencePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new PreferencePlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_preferences");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (TextUtils.isEmpty(call.method)) {
            return;
        }
        switch (call.method) {
            case "setInt":
                String key = call.argument("key");
                // Unboxing throws NullPointerException if "value" is missing, and
                // ClassCastException if it did not arrive as an Integer.
                int value = (Integer) call.argument("value");
                if (!TextUtils.isEmpty(key)) {
                    BaseAppPreferences.getInstance().putInt3(key, value);
                }
                // This reply is sent even when the key was empty and nothing was stored.
                result.success("");
                break;
            case "getInt":
                // Unlike setInt, getInt expects the bare key string as the argument, not a map.
                String k = (String) call.arguments;
                if (!TextUtils.isEmpty(k)) {
                    int storedValue = BaseAppPreferences.getInstance().getInt(k);
                    result.success(storedValue);
                }
                break;
            case "setString":
                String k1 = call.argument("key");
                String v1 = call.argument("value");
                if (!TextUtils.isEmpty(k1)) {
                    // v1 is null when "value" is absent, and it is passed on unchanged.
                    BaseAppPreferences.getInstance().putString3(k1, v1);
                }
                result.success("");
                break;
            case "getString":
                String k2 = (String) call.arguments;
                if (!TextUtils.isEmpty(k2)) {
                    String s = BaseAppPreferences.getInstance().getString(k2);
                    result.success(s);
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
