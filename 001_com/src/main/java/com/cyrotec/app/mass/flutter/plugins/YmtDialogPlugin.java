/*
 * Connects the Flutter method channel "ymt_dialog" to the app's DialogHelper, so Dart code can
 * show or dismiss progress dialogs. registerWith adds an instance to an engine. Attaching to the
 * engine creates the channel and sets this object as its handler, and detaching clears it. Each
 * call name selects one DialogHelper method, and most of them get the app's current activity.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class YmtDialogPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static void registerWith(@Nullable FlutterEngine engine) {
        // A null engine is ignored, so callers can pass an engine that may be absent without
        // checking it first.
        if (engine == null)
            return;
        engine.getPlugins().add(new YmtDialogPlugin());
    }

    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "ymt_dialog");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Clearing the handler before dropping the reference stops later channel messages from
        // reaching this detached instance.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // A method name that matches no case does nothing.
        switch (call.method) {
            case "showProgressDialog":
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                break;
            case "dismissProgressDialog":
                DialogHelper.dismissProgressDialog();
                break;
            case "showProgressDialogV2":
                DialogHelper.showProgressDialogV2(BaseYMTApp.getInstance().getCurrentActivity());
                break;
            case "showProgressDialogV3":
                DialogHelper.showProgressDialogV3(BaseYMTApp.getInstance().getCurrentActivity());
                break;
            case "showEffectProgressDialog":
                // Unlike its V2 and V3 counterparts, this "Effect" case calls the overload that
                // takes only the false flag and no activity.
                DialogHelper.showProgressDialog(false);
                break;
            case "showEffectProgressDialogV2":
                DialogHelper.showProgressDialogV2(BaseYMTApp.getInstance().getCurrentActivity(), false);
                break;
            case "showEffectProgressDialogV3":
                DialogHelper.showProgressDialogV3(BaseYMTApp.getInstance().getCurrentActivity(), false);
                break;
        }
    }
}
