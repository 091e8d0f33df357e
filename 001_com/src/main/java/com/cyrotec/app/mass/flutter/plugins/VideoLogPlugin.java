/*
 * Receives video playback statistics from Flutter on the "ymt_video_log" channel and passes each
 * to a method of the VideoLogUtil singleton. The statistics are an error message, first-frame and
 * next-frame durations, a lag value and play info, each tied to a video URL. Each case checks its
 * arguments, records the event, then replies with null. Method names not listed fall through the
 * switch without action.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.stat.VideoLogUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class VideoLogPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Plugin registration.
     */
    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine != null)
            engine.getPlugins().add(new VideoLogPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_video_log");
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
            case "add_video_error_event":
                // A null or empty error_msg or url ends the call without logging anything or
                // calling result.
                String error_msg = (String) call.argument("error_msg");
                if (TextUtils.isEmpty(error_msg)) {
                    return;
                }
                String videoUrl = (String) call.argument("url");
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                VideoLogUtil.getInstance().addVideoErrorEvent(error_msg,videoUrl);
                result.success(null);
                break;
            case "add_1st_frame_duration":

                // A null duration ends the call before anything is logged or replied.
                Object durationObj = call.argument("duration");
                if (durationObj==null) {
                    return;
                }
                // Flutter's standard codec sends integers that fit in 32 bits as Integer and
                // larger ones as Long, and both are widened to long here. For example, 350 arrives
                // as Integer and becomes 350L.
                long duration_1 = durationObj instanceof Integer?(int) durationObj:(long)durationObj;
                String videoUrl_ = (String) call.argument("url");
                if (TextUtils.isEmpty(videoUrl_)) {
                    return;
                }

                VideoLogUtil.getInstance().addFirstFrameEvent(duration_1,videoUrl_);
                result.success(null);
                break;
            case "add_next_frame_duration":

                Object durationObj_ = call.argument("duration");
                if (durationObj_==null) {
                    return;
                }
                // Uses the same Integer-or-Long widening as the first-frame case.
                long duration_2 = durationObj_ instanceof Integer?(int) durationObj_:(long)durationObj_;
                String videoUrl_2 = (String) call.argument("url");
                if (TextUtils.isEmpty(videoUrl_2)) {
                    return;
                }

                VideoLogUtil.getInstance().addNextFrameEvent(duration_2,videoUrl_2);
                result.success(null);
                break;
            case "add_video_lag_duration":

                Object lagObj = call.argument("lag");
                if (lagObj==null) {
                    return;
                }
                // "lag" is read and widened like the durations, then passed to the FPS-drop event.
                long lag = lagObj instanceof Integer?(int) lagObj:(long)lagObj;
                String videoUrl_3 = (String) call.argument("url");
                if (TextUtils.isEmpty(videoUrl_3)) {
                    return;
                }

                VideoLogUtil.getInstance().addFpsDropEvent(lag,videoUrl_3);
                result.success(null);
                break;
            case "add_video_play_info":

                Object durationObj_2 = call.argument("duration");
                if (durationObj_2==null) {
                    return;
                }
                // Uses the same Integer-or-Long widening; the URL check below also ends the call
                // without replying when it fails.
                long duration_3 = durationObj_2 instanceof Integer?(int) durationObj_2:(long)durationObj_2;
                String videoUrl_4 = (String) call.argument("url");
                if (TextUtils.isEmpty(videoUrl_4)) {
                    return;
                }

                VideoLogUtil.getInstance().addVideoPlayInfoEvent(duration_3,videoUrl_4);
                result.success(null);
                break;
        }
    }
}
