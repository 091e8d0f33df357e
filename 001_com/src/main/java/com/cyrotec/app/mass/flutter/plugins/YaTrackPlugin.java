/*
 * Turns "track" calls from Flutter's "ya_track" channel into ad track reports through
 * AdvertTrackUtil, choosing between sending now and queueing. The choice depends on upload_type,
 * on whether duration is positive ("show") or not ("click"), on the track value and on whether
 * adId is positive. Other method names are ignored, and no path replies to result.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.stat.AdvertTrackUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class YaTrackPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    private static final String adIdKey = "adId";
    private static final String trackKey = "track";
    private static final String attrKey = "attr";
    private static final String durationKey = "duration";
    private static final String uploadTypeKey = "upload_type";

    /**
     * Plugin registration.
     */
    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine != null)
            engine.getPlugins().add(new YaTrackPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ya_track");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("track".equals(call.method)) {
            // Arguments must be a map, and adId, track and duration must be present as ints for
            // the unboxing casts below.
            HashMap map = (HashMap) call.arguments;
            if (map == null) {
                return;
            } else {
                int adId = (int) map.get(adIdKey);
                int track = (int) map.get(trackKey);
                int duration = (int) map.get(durationKey);
                String attr = (String) map.get(attrKey);
                String uploadType = (String) map.get(uploadTypeKey);
                // For example, a duration of 5 gives "show", while 0 or a negative value gives
                // "click".
                String adType = duration > 0 ? "show" : "click";
                if ("real_time".equals(uploadType)) {
                    // A show with track above 1 takes precedence in both modes: a positive adId
                    // sends type 1 with the duration, otherwise the report is queued. For example,
                    // adId 7, track 2 and duration 5 send (7, 1, attr, 5).
                    if ("show".equals(adType) && track > 1) {
                        if (adId > 0) {
                            AdvertTrackUtil.getInstance().sendTrackWithDuration(adId, 1, attr, duration);
                        } else {
                            AdvertTrackUtil.getInstance().queueTrackWithDuration(adId, 1, attr, duration);
                        }
                    } else if (track > 0 && track < 3 || track > 3) {
                        AdvertTrackUtil.getInstance().sendTrackWithDuration(adId, 2, attr, duration);
                    }
                } else {
                    if ("show".equals(adType) && track > 1) {
                        if (adId > 0) {
                            AdvertTrackUtil.getInstance().sendTrackWithDuration(adId, 1, attr, duration);
                        } else {
                            AdvertTrackUtil.getInstance().queueTrackWithDuration(adId, 1, attr, duration);
                        }
                    } else if (track > 0 && track < 3) {
                        AdvertTrackUtil.getInstance().queueTrackWithDuration(adId, 2, attr, duration);
                    } else if (track > 3) {
                        AdvertTrackUtil.getInstance().sendTrackWithDuration(adId, 2, attr, 0L);
                    }
                }
            }
        }
    }
}
