package com.cyrotec.app.mass.flutter.handler;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.KrakenPageRouter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppRouteMethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    private static final String handlerRouteListKey = "handlerRouteList";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String methodName = call.method;
        // Rewrites the received list in place and sends that same list back.
        if (handlerRouteListKey.equals(methodName)) {
            //将路由链接转换成http链接
            List<String> pages = call.argument("pages");
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    // Each entry is URL-decoded before parsing.
                    Uri uri = Uri.parse(Uri.decode(pages.get(i)));
                    Map<String, String> params = new HashMap<>();
                    KrakenPageRouter.generateKrakenLink(uri, params);
                    // An entry becomes null if generateKrakenLink leaves no "httpUrl" in params.
                    pages.set(i, params.get("httpUrl"));
                }
            }
            // A missing pages argument is answered with null.
            result.success(pages);
        } else {
            result.notImplemented();
        }
    }
}
