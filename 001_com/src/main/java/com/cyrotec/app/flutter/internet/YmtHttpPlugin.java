/*
 * Flutter plugin that serves the "api" method channel. Each incoming call is dispatched by its
 * method name. Fetch calls read their arguments from the call, go through FlutterApiFactory and
 * FlutterHttpModule, and reply asynchronously through IFlutterHttpCallback. The payload, header
 * and URL calls reply at once. Error codes seen by Dart are -2 for empty input or output and -3
 * for an exception while building headers or a URL. The fetch paths pass on the failure code from
 * the module, which is -1 for an empty response and otherwise the status or HTTP code.
 */
package com.cyrotec.app.flutter.internet;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.flutter.internet.ymtinternal.FlutterResponse;
import com.cyrotec.app.flutter.internet.ymtinternal.IFlutterHttpCallback;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** YmtHttpPlugin */
public class YmtHttpPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // Registers on the channel named "api". The Dart side must use the same name, or its calls
    // never reach this handler.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "api");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Detaches the handler so the engine stops dispatching calls to this instance after
    // detachment.
    channel.setMethodCallHandler(null);
  }


  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    switch (call.method) {
      case "fetch": {
          String relativeUrl = call.argument("relativeUrl");
          Integer _method = call.argument("method");
          // A missing "method" argument defaults to GET.
          int method = _method != null ? _method : HttpMethod.GET;
          String data = call.argument("request");
          String headers = call.argument("headers");
          String params = call.argument("configs");
          // Only POST maps to 1; every other value becomes 0. For example, a method of 5 yields
          // type 0, which is a GET.
          int type = method == HttpMethod.POST ? 1 : 0;

          FlutterApiFactory.getInstance().fetch(relativeUrl, data, headers, type, params, new IFlutterHttpCallback() {
            @Override
            public void onSuccess(FlutterResponse response) {
              // Any exception thrown while replying is logged here and kept from propagating into
              // the network callback that invoked onSuccess.
              try {
                // The reply is the response JSON as text, or "" when the body is absent (see
                // FlutterResponse.toString).
                result.success(response.toString());
              } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/flutter/internet/YmtHttpPlugin$1");
                e.printStackTrace();
              }
            }

            @Override
            public void onFailure(int code, String msg) {
              try {
                // The numeric failure code is sent as a string error code, so -1 arrives in Dart
                // as "-1".
                result.error(String.valueOf(code), msg, null);
              } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/flutter/internet/YmtHttpPlugin$1");
                e.printStackTrace();
              }
            }
          });
        break;
      }
      case "buildRequestPayload":
        // For this method the whole call argument is the content string itself, not a map of named
        // arguments.
        String payload = (String) call.arguments;
        String buildRequestPayload = FlutterApiFactory.getInstance().buildRequestPayload(payload);
        // Null comes back when no IPayloadSignature has been set, and that case also ends up here
        // as error -2.
        if (!TextUtils.isEmpty(buildRequestPayload)) {
          result.success(buildRequestPayload);
        } else {
          result.error("-2", "payload is null or empty", null);
        }
        break;
      case "buildRequestPayloadRPC":
        // As with buildRequestPayload, the argument is the raw string, and a null or empty signed
        // result becomes error -2.
        String payloadRpc = (String) call.arguments;
        String rpcBuildRequestPayload = FlutterApiFactory.getInstance().buildRequestPayloadRpc(payloadRpc);
        if (!TextUtils.isEmpty(rpcBuildRequestPayload)) {
          result.success(rpcBuildRequestPayload);
        } else {
          result.error("-2", "payload is null or empty", null);
        }
        break;

      case "fetchWithQuery": {
          String relativeUrl = call.argument("relativeUrl");
          // The query is a JSON object whose entries FlutterHttpModule appends to the URL. Null or
          // empty leaves the URL unchanged.
          String query = call.argument("query");
          Integer _method = call.argument("method");
          int method = _method != null ? _method : HttpMethod.GET;
          String data = call.argument("request");
          String headers = call.argument("headers");
          String params = call.argument("configs");
          // Same mapping as in fetch: 1 for POST, 0 for everything else.
          int type = method == HttpMethod.POST ? 1 : 0;
          FlutterApiFactory.getInstance().fetchWithQuery(relativeUrl, query, data, headers, type, params, new IFlutterHttpCallback() {
            @Override
            public void onSuccess(FlutterResponse response) {
              try {
                result.success(response.toString());
              } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/flutter/internet/YmtHttpPlugin$2");
                e.printStackTrace();
              }
            }

            @Override
            public void onFailure(int code, String msg) {
              try {
                result.error(String.valueOf(code), msg, null);
              } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/flutter/internet/YmtHttpPlugin$2");
                e.printStackTrace();
              }
            }
          });
        break;
      }

      case "getGfwHeader":
        try {
          // Builds the header set from the client config, the system http.agent property and the
          // app, user and device providers. A failure in any provider is answered with error -3.
          Map<String, String> headers = new HashMap<>();
          headers.put("X-User-Agent", String.valueOf(APIManager.getInstance().clientConfig.getAppType()));
          headers.put("User-Agent", System.getProperty("http.agent"));
          headers.put("X-DOMAIN", "app");
          headers.put("X-ABI", BaseYMTApp.getInstance().getAppInfoProvider().getAbi());
          headers.put("X-App-Version", BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion());
          headers.put("X-App-UUID", BaseYMTApp.getInstance().getUserInfoProvider().getUuid());
          headers.put("X-App-Sid", BaseYMTApp.getInstance().getUserInfoProvider().getSid());
          result.success(headers);
        } catch (Exception e) {
          LocalLog.log(e,"com/ymt360/app/flutter/internet/YmtHttpPlugin");
          result.error("-3", "getGfwHeader error:" + e.getMessage(), null);
        }
        break;

      case "resolveGfwUrl":
        try {
          String path = call.argument("url");
          // Both null and "" are rejected with -2 before any URI is built.
          if (TextUtils.isEmpty(path)) {
            result.error("-2", "resolveGfwUrl path is null or empty", null);
          } else {
            Uri.Builder builder = new Uri.Builder();
            builder.encodedAuthority(APIManager.getInstance().getDomain());
            builder.path(path);
            String scheme = "https";
            builder.scheme(scheme);
            builder.appendQueryParameter("ts", APIManager.getInstance().getNetWorkingSequence());
            builder.appendQueryParameter("ver", BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion());
            builder.appendQueryParameter("channel", BaseYMTApp.getInstance().getUserInfoProvider().getChannel());
            builder.appendQueryParameter("netType", "" + NetUtil.getNetType(BaseYMTApp.getInstance()));
            builder.appendQueryParameter("gim", BaseYMTApp.getInstance().getDeviceInfoProvider().getGim());
            builder.appendQueryParameter("romName", BaseYMTApp.getInstance().getDeviceInfoProvider().getRomName());
            builder.appendQueryParameter("gimCacheTime", BaseYMTApp.getInstance().getDeviceInfoProvider().getGimCacheTime());
            result.success(builder.toString());
          }
        } catch (Exception e) {
          LocalLog.log(e,"com/ymt360/app/flutter/internet/YmtHttpPlugin");
          result.error("-3", "resolveGfwUrl error:" + e.getMessage(), null);
        }
        break;
      default:
        // Any unknown method name is answered as not implemented rather than with an error.
        result.notImplemented();
        break;
    }
  }
}
