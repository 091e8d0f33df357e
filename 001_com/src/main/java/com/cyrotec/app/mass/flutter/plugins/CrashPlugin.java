/*
 * Forwards Flutter error reports from the "ymt_bugly" channel to one crash reporter, chosen at
 * each call by APMUtil: CrashReport when isUsingBugly() is true, otherwise UMCrash. Every call is
 * treated as a report, whatever its method name.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.mass.manager.APMUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CrashPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new CrashPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_bugly");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // crash_message defaults to "" and crash_detail to null; a report with no detail, or an
        // empty one, is dropped before reaching either reporter.
        String message = call.hasArgument("crash_message") ? call.argument("crash_message") : "";
        String detail = call.hasArgument("crash_detail") ? call.argument("crash_detail") : null;
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        if (APMUtil.getInstance().isUsingBugly()) {
            CrashReport.postException(8, "flutter_exception", message, detail, null);
        } else {
            // UMCrash gets message and detail joined with no separator, e.g. "Bad state" and "at
            // main" become "Bad stateat main".
            UMCrash.addCustomInfo("flutter_exception", message + detail);
        }
    }
}
