/*
 * Forwards analytics from Flutter over the "ymt_stat" channel to the app's stat and trace
 * utilities. "trackEvent" and "showEvent" take a string map. Its "eventId" entry names the event,
 * and the other entries become the event's parameters. "pageStart" and "pageEnd" log entering and
 * leaving the current activity, using its pageEventFragment when that is set. "traceE" records an
 * error trace from "tag" and an optional "msg". Method names not listed are ignored, with no
 * notImplemented reply.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.stat.ymtinternal.YMTPageLogUtil;
import com.cyrotec.app.stat.ymtinternal.YMTShowEventLogUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * description：埋点统计服务Plugin
 **/
public class StatServicePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * This entry is removed from the argument map before the remaining entries are sent as
     * parameters.
     */
    private static final String EVENT_ID_KEY = "eventId";

    /**
     * Kept only so onDetachedFromEngine can unregister the handler.
     */
    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new StatServicePlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_stat");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("trackEvent".equals(call.method)) {
            Object arg = call.arguments;
            if (arg != null) {
                HashMap<String, String> params = (HashMap<String, String>) arg;
                // remove both reads the id and takes it out of params, which changes the decoded
                // map. For example, {eventId: "e1", page: "home"} becomes onEventWithParams("e1",
                // {page: "home"}), while {eventId: "e1"} alone becomes onEvent("e1").
                String eventId = params.remove(EVENT_ID_KEY);
                if (!TextUtils.isEmpty(eventId)) {
                    if (params.isEmpty()) {
                        YMTClickAgent.onEvent(eventId);
                    } else {
                        YMTClickAgent.onEventWithParams(eventId, params);
                    }
                }
            }
        } else if ("pageStart".equals(call.method)) {
            // Only a PageEventActivity is logged; any other current activity, or a null one, makes
            // this a no-op.
            Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();

            if (currentActivity instanceof PageEventActivity) {
                PageEventFragment pageEventFragment = ((PageEventActivity) currentActivity).pageEventFragment;
                if (pageEventFragment != null) {
                    YMTPageLogUtil.getInstance().logEnter(pageEventFragment);
                }
                else{
                    // Without a fragment, the activity itself is logged; the cast succeeds only if
                    // it also implements IYmtPage.
                    YMTPageLogUtil.getInstance().logEnter((IYmtPage) currentActivity);
                }
            }
        } else if ("pageEnd".equals(call.method)) {
            Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();

            if (currentActivity instanceof PageEventActivity) {
                // "duration" is read only for a PageEventActivity and must arrive as an int, or
                // the unboxing throws.
                int duration = (Integer) call.argument("duration");

                PageEventFragment pageEventFragment = ((PageEventActivity) currentActivity).pageEventFragment;
                if (pageEventFragment != null) {
                    YMTPageLogUtil.getInstance().logExit(pageEventFragment, duration);
                } else{
                    YMTPageLogUtil.getInstance().logExit((IYmtPage) currentActivity, duration);
                }
            }
        } else if ("traceE".equals(call.method)) {
            Object arg = call.arguments;
            if (arg != null) {
                HashMap<String, String> params = (HashMap<String, String>) arg;
                String tag = params.get("tag");
                // An empty tag records nothing. With a tag, a non-empty "msg" selects the detailed
                // trace, and otherwise only the tag is traced.
                if (!TextUtils.isEmpty(tag)) {
                    String msg = params.get("msg");
                    if(!TextUtils.isEmpty(msg)){
                        Trace.errorTraceDetail(tag,msg,"com/ymt360/app/mass/flutter/plugins/StatServicePlugin");
                    }
                    else {
                        Trace.errorTrace(tag,"com/ymt360/app/mass/flutter/plugins/StatServicePlugin");
                    }
                }
            }
        }
        // This separate if matches only "showEvent", so it never runs together with one of the
        // branches above.
        if ("showEvent".equals(call.method)) {
            Object arg = call.arguments;
            if (arg != null) {
                HashMap<String, String> params = (HashMap<String, String>) arg;
                String eventId = params.remove(EVENT_ID_KEY);
                if (!TextUtils.isEmpty(eventId)) {
                    if (params.isEmpty()) {
                        // A map holding only the id passes null, not an empty map, as the
                        // parameters.
                        YMTShowEventLogUtil.getInstance().logShowEvent(eventId, null);
                    } else {
                        YMTShowEventLogUtil.getInstance().logShowEvent(eventId, params);
                    }
                }
            }
        }
    }
}
