/*
 * Shows short toast messages for Flutter over the "ymt_toast" channel, in the default position for
 * "show" or centered for "show_in_center", with the text taken from the "message" argument.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.util.ToastUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * description： Toast plugin
 **/
public class ToastPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * These method names and the argument key must match the strings the Dart side sends.
     */
    private static final String SHOW_METHOD = "show";
    private static final String SHOW_IN_CENTER_METHOD = "show_in_center";
    private static final String MESSAGE_KEY = "message";

    /**
     * Kept only so onDetachedFromEngine can unregister the handler.
     */
    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new ToastPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_toast");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (SHOW_METHOD.equals(call.method)) {
            String message = call.argument(MESSAGE_KEY);
            // A missing or empty message is skipped, and no toast appears.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(message);
            }
        } else if (SHOW_IN_CENTER_METHOD.equals(call.method)) {
            String message = call.argument(MESSAGE_KEY);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showInCenter(message);
            }
        }
        // Each call, including unknown method names and skipped messages, is answered with a null
        // success rather than notImplemented.
        result.success(null);
    }
}
