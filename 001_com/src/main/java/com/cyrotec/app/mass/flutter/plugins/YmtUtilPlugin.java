/*
 * Serves unit-name lookups over the "ymt_unit" channel through StringUtil.getUnit. "getUnit" takes
 * a single int and replies with one name. "getUnits" takes a list of ids and replies with a map
 * from id to name. Other non-empty method names get notImplemented, and an empty method name gets
 * no reply.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YmtUtilPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Non-null only between attach and detach.
     */
    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new YmtUtilPlugin());
        }
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_unit");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method;
        // A null or empty method name skips the switch entirely and the call is never answered.
        if (!TextUtils.isEmpty(method = call.method)) {

            int unitId;
            switch (method) {
                case "getUnit":
                    try {
                        // The cast unboxes an Integer. Null, or a Long (which the standard codec
                        // sends for ints outside 32 bits), throws, and the id falls back to 0.
                        unitId = (int) call.arguments;
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/YmtUtilPlugin");
                        e.printStackTrace();
                        unitId = 0;
                    }
                    result.success(StringUtil.getUnit(unitId));
                    break;
                case "getUnits":
                    // The map is built fresh for each call. On failure it is still returned,
                    // holding whatever was added before the exception.
                    Map<Integer, String> map = new HashMap<>();
                    try {
                        // A null list, or an element that is not an Integer, throws during the
                        // loop and leaves a partial map. Duplicate ids are looked up once: for [3,
                        // 3, 5], getUnit runs for 3 and 5 only.
                        List<Integer> ids = (List<Integer>) call.arguments;
                        for (int id : ids) {
                            if (map.get(id) == null) {
                                map.put(id, StringUtil.getUnit(id));
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/YmtUtilPlugin");
                        e.printStackTrace();
                    }
                    result.success(map);
                    break;
                default:
                    // Tells the Dart caller that the method is not supported here.
                    result.notImplemented();
            }
        }
    }




}
