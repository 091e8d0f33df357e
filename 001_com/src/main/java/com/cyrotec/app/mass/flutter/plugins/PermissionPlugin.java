/*
 * Lets Flutter request or check runtime permissions over the "ymt_app_permission" channel, and
 * answers each call with a boolean. "audio" and "requestStoragePermission" pass prompt texts, a
 * callback and the permission names to YMTPeimissionDialog. The callback's outcomes map to false,
 * false with a toast, and true. "checkStoragePermission" reads the current grant state directly
 * against the attached activity, which is held weakly and tracked through the ActivityAware
 * callbacks.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;

public class PermissionPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private MethodChannel channel;
    /**
     * Null before attach and after onDetachedFromActivity. checkStoragePermission treats that, or
     * a collected activity, as not granted.
     */
    private WeakReference<Activity> activityRef;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.getPlugins().add(new PermissionPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_app_permission");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {

        // The reply is sent from the dialog callback, so it arrives asynchronously. When each
        // callback fires is decided inside YMTPeimissionDialog.
        if ("audio".equals(call.method)) {
            YMTPeimissionDialog.startRequestPermissiononChick(
                    "没有语音权限可没法发语音消息哦，请您一定不要拒绝哦～",
                    "请在“权限”设置中开启语音和权限，您才可以发消息。",
                    new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymt2Menu() {
                            replyBoolean(result, false);
                        }

                        @Override
                        public void ymtCancel() {
                            replyBoolean(result, false);
                            // Here the toast comes after the reply, while the storage branch shows
                            // it first. The order does not change the value sent.
                            ToastUtil.show("未获取到录音权限");
                        }

                        @Override
                        public void ymtGanted() {
                            replyBoolean(result, true);
                        }
                    },
                    "为了方便您上传语音信息，是否可以获取您的语音权限？",
                    Manifest.permission.RECORD_AUDIO);
        }
        else if ("checkStoragePermission".equals(call.method)) {
            // Reads through the weak reference; an activity that is not attached or has been
            // collected answers false.
            Activity activity = activityRef != null ? activityRef.get() : null;
            if(activity == null) {
                replyBoolean(result, false);
            }
            else {
                // Before Android M, permissions are granted at install time, so the check answers
                // true without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both storage permissions must be granted. WRITE is checked first, and READ
                    // is checked only if WRITE passed.
                    int write = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (write != PackageManager.PERMISSION_GRANTED) {
                        replyBoolean(result, false);
                    }
                    else {
                        int read = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (read != PackageManager.PERMISSION_GRANTED) {
                            replyBoolean(result, false);
                        }
                        else {
                            replyBoolean(result, true);
                        }
                    }
                } else {
                    replyBoolean(result, true);
                }
            }
        }
        else if ("requestStoragePermission".equals(call.method)) {
            // Both storage permissions are requested together in a single dialog flow, and the
            // callback reports one combined outcome.
            YMTPeimissionDialog.startRequestPermissiononChick(
                    "没有读写权限可没法打开相册，请您一定不要拒绝哦～",
                    "请在“权限”设置中开启读写权限，您才可以打开相册。",
                    new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymt2Menu() {
                            replyBoolean(result,false);
                        }

                        @Override
                        public void ymtCancel() {
                            ToastUtil.show("未获取到存储权限");
                            replyBoolean(result,false);
                        }

                        @Override
                        public void ymtGanted() {
                            replyBoolean(result,true);
                        }
                    },
                    "为了方便您调用本地文件，是否可以获取您的读写权限？",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * An exception from success is logged and printed instead of being propagated to the channel.
     */
    private void replyBoolean(@NonNull MethodChannel.Result result, boolean isEnabled) {
        try {
            result.success(isEnabled);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/PermissionPlugin");
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Weak, so the Activity can be collected. It is cleared on detach, and renewed when the
        // plugin is reattached after a config change.
        activityRef = new WeakReference<>(binding.getActivity());
    }

    /**
     * Does nothing, so the old weak reference stays until onReattachedToActivityForConfigChanges
     * replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activityRef = new WeakReference<>(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        // clear() empties the reference and the field is set to null, so a later
        // checkStoragePermission answers false.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
