/*
 * Reports to Flutter whether app notifications are enabled, over the "ymt_app_notification"
 * channel. getNotificationPermissionsStatus asks NotificationGuideUtil, passing the application
 * instance, and replies with a boolean through replyBoolean. replyBoolean logs a failed reply
 * instead of throwing.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NotificationPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.getPlugins().add(new NotificationPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_app_notification");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Assumes onAttachedToEngine has run, because channel is null before that.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {

        if ("getNotificationPermissionsStatus".equals(call.method)) {
            // The application object is the context here, so no activity is needed.
            boolean isEnabled = NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getInstance());
            replyBoolean(result,isEnabled);
        }
    }

    /**
     * An exception from success, such as one thrown when a reply has already been submitted, is
     * logged and printed instead of being propagated.
     */
    private void replyBoolean(@NonNull MethodChannel.Result result, boolean isEnabled) {
        try {
            result.success(isEnabled);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/NotificationPlugin");
            e.printStackTrace();
        }
    }

}
