/*
 * Serves the "ymt_action" channel by handing URLs and named actions from Flutter to YmtRouter.
 * Four method names open a URL passed as the whole argument and send no reply.
 * "handleActionForResult" rewrites the module name, URL-decodes the params in place and runs the
 * action. It then replies with the result Intent's extras as a map, or with an error code.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class YmtActionPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Plugin registration.
     */
    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine != null)
            engine.getPlugins().add(new YmtActionPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_action");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "handleAction":
            case "handleMp":
            case "_handleMp":
            case "handlePopup":
                // The whole argument must be a string; a null or empty URL is ignored.
                String url = (String) call.arguments();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                YmtRouter.open(url);
                break;
            case "handleActionForResult":
                String name = (String) call.argument("name");
                String action = (String) call.argument("action");
                Map params = (Map) call.argument("params");
                // Face OCR actions are handled by the user module
                if (name != null)
                    name = name.replace("com.cyrotec.app.mass.face_ocr","com.cyrotec.app.mass.user");
                if (params!=null)
                {
                    // Values are decoded in place in the map from Flutter, so the router receives
                    // decoded strings; for example, "a%20b" and "a+b" both become "a b". Entries
                    // are cast to String, so the values must be strings.
                    for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) params.entrySet())) {
                        try {
                            entry.setValue(URLDecoder.decode(entry.getValue(),"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            LocalLog.log(e,"com/ymt360/app/mass/flutter/plugins/YmtActionPlugin");
                        }
                    }
                }
                YmtResult ymtResult = null;
                // An empty action skips the router and leads to the "result is null" error; a null
                // or empty name is passed as "".
                if (!TextUtils.isEmpty(action)) {
                    if (TextUtils.isEmpty(name)) {
                        ymtResult = YmtRouter.executeActionWithParams("", action, params);
                    } else {
                        ymtResult = YmtRouter.executeActionWithParams(name, action, params);
                    }
                }
                if (ymtResult != null) {
                    if (ymtResult.isSuccess()) {
                        Map resultMap = new HashMap<String, Object>();
                        Intent resultIntent;
                        // The assignment inside the condition reads the result Intent. Extras with
                        // null values are skipped, and a success with no Intent or no extras
                        // replies with an empty map.
                        if ((resultIntent = ymtResult.data) != null && resultIntent.getExtras() != null) {
                            Set<String> keys = resultIntent.getExtras().keySet();
                            for (String key : keys) {
                                Object value = resultIntent.getExtras().get(key);
                                if (value != null)
                                    resultMap.put(key, value);
                            }
                        }
                        result.success(resultMap);
                    } else {
                        // Code "2" marks a failed action and carries the router's message; code
                        // "1" below marks a missing result.
                        result.error("2", ymtResult.errorMsg, null);
                    }
                } else {
                    result.error("1", "result is null", null);
                }
                break;
        }
    }
}
