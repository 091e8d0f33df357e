/*
 * Handles the "app_widget" method channel itself: it reads a shared set of optional arguments,
 * then either answers at once from AppWidgetUtil or TimeUtil, or opens a guide or notice popup on
 * the app's current activity. The guide popup reports user actions back as "app_widget_add_event"
 * events through FlutterBoost, while the notice popup answers the pending call with the event it
 * reports.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.listener.AppWidgetAddListener;
import com.cyrotec.app.plugin.common.ui.dialog.AppWidgetGuidePopup;
import com.cyrotec.app.plugin.common.ui.dialog.AppWidgetNoticePopup;
import com.cyrotec.app.plugin.common.util.AppWidgetUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * app组件插件
 */
public class AppWidgetPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private MethodCall pendingCall;

    public static void register(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new AppWidgetPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "app_widget");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (pendingCall != null) {
            pendingCall = null;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        // Each argument falls back to a default when absent: widgetType to
        // AppWidgetUtil.BUYER_APP_WIDGET_TYPE, title and content to "", key to 0; a present value
        // of another type makes the cast throw ClassCastException.
        String widgetType = call.argument("widgetType") != null ? (String) call.argument("widgetType") : AppWidgetUtil.BUYER_APP_WIDGET_TYPE;
        String title = call.argument("title") != null ? (String) call.argument("title") : "";
        Integer key = call.argument("key") != null ? (Integer) call.argument("key") : 0;
        String content = call.argument("content") != null ? (String) call.argument("content") : "";
        // Both popup cases need a live, focused, undestroyed activity. Without one they show
        // no popup.
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        switch (method) {
            case "openAppWidgetGuidePopup":
                if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
                    final AppWidgetGuidePopup popup = new AppWidgetGuidePopup(BaseYMTApp.getInstance().getCurrentActivity());
                    popup.show(widgetType, title, new AppWidgetAddListener() {
                        @Override
                        public void addEvent(String event) {
                            // The event map pairs the caller's key with the event, so Flutter can
                            // match it to the request that opened this popup; e.g. key 3 sends
                            // {key: 3, event: ...}.
                            Map<Object, Object> map = new HashMap<>();
                            map.put("key", key);
                            map.put("event", event);
                            FlutterBoost.instance().sendEventToFlutter("app_widget_add_event", map);
                            // Only the add-success event closes the popup; other events are
                            // forwarded but leave it open. The isEmpty check keeps a null event
                            // away from equals.
                            if (!TextUtils.isEmpty(event) && event.equals(AppWidgetUtil.EVENT_ADD_SUCCESS)) {
                                if (popup != null) {
                                    popup.dismiss();
                                }
                            }

                        }
                    });
                }
                // Answered with null right away, whether or not a popup was shown; the popup's
                // outcome reaches Flutter only through the events above.
                result.success(null);
                break;
            case "isAppWidgetSupport":
               result.success(AppWidgetUtil.isAppWidgetSupport());
                break;
            case "isHasAddWidget":
                // Uses the resolved widgetType, so a call without one asks about the buyer type
                // default.
                result.success(AppWidgetUtil.isHasAddWidget(widgetType));
                break;
            // Unlike the guide popup, this call stays unanswered until the popup reports an event,
            // and that event string becomes the reply; without a usable activity the reply is null
            // at once.
            case "openAppWidgetNoticePopup":
                if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
                    AppWidgetNoticePopup popup = new AppWidgetNoticePopup(BaseYMTApp.getInstance().getCurrentActivity());
                    popup.show(widgetType, title, content, new AppWidgetAddListener() {
                        @Override
                        public void addEvent(String event) {
                            result.success(event);
                        }
                    });
                } else {
                    result.success(null);
                }
                break;
            case "getNaturalIntervalDays":
                // Times arrive as decimal strings, not numbers; a missing one counts as 0, and a
                // non-numeric string makes Long.parseLong throw NumberFormatException out of this
                // handler.
                long startTime = 0;
                if (call.argument("startTime") != null) {
                    startTime = Long.parseLong((String) call.argument("startTime"));
                }
                long endTime = 0;
                if (call.argument("endTime") != null) {
                    endTime = Long.parseLong((String) call.argument("endTime"));
                }
                result.success(TimeUtil.getNaturalIntervalDays(startTime, endTime));
                break;
            default:
                break;
        }
    }
}
