/*
 * Bridges the Flutter video-record API onto one recorder from the Aliyun short-video SDK, keyed by
 * this object's instance id on the binary messenger. The constructor registers this object as the
 * handler for incoming calls, builds the outgoing Flutter API on the same id, and creates the
 * recorder only when an activity binding exists. Incoming methods forward to the recorder or its
 * clip manager, each falling back to a no-op or a sentinel value when the recorder is null.
 * Recorder callbacks and the edit export become numbered events posted through mainHandler to
 * Flutter. release2 unregisters the handler and drops the recorder, after which every call takes
 * the null path.
 */
package com.cyrotec.hybrid.video.record;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.aliyun.common.utils.ThreadUtils;
import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIClipManager;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.aliyun.svideosdk.recorder.impl.AliyunRecorderCreator;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.hybrid.video.core.BaseVideo;
import com.cyrotec.hybrid.video.message.VideoMessages;
import com.cyrotec.hybrid.video.message.VideoRecordApiSetup;
import com.cyrotec.hybrid.video.render.PreviewPlatformView;
import com.cyrotec.hybrid.video.render.PreviewPlatformViewFactory;
import com.cyrotec.hybrid.video.utils.CommonUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the VoidResult for its own outgoing events, so failed sends land in error and
 * successful ones are ignored.
 */
public class AliVideoRecord extends BaseVideo implements VideoMessages.VideoRecordAPI, VideoMessages.VoidResult {


    /**
     * When null at construction, initRecorder returns early and no recorder is ever created for
     * this instance.
     */
    private ActivityPluginBinding activityBinding;
    /**
     * Looked up by view id to find the SurfaceView the recorder should draw into.
     */
    private final PreviewPlatformViewFactory viewFactory;
    /**
     * Volatile because tasks run through ThreadUtils.runOnSubThread read it as well as the API
     * methods; written in initRecorder and cleared in release2.
     */
    private volatile AliyunIRecorder recorder;
    /**
     * Becomes true after the first setMediaInfo that reaches a non-null recorder and is never
     * reset here; isRecording reports it.
     */
    private boolean configured = false;
    private VideoMessages.VideoRecordFlutterAPI flutterApi;
    /**
     * Kept so release2 can clear the handler on the same messenger it was registered on.
     */
    private final BinaryMessenger messenger;

    public AliVideoRecord(@NonNull FlutterPlugin.FlutterPluginBinding binding, ActivityPluginBinding activityPluginBinding, PreviewPlatformViewFactory viewFactory) {
        this.activityBinding = activityPluginBinding;
        this.viewFactory = viewFactory;
        messenger = binding.getBinaryMessenger();
        // Registers this object under the instance-id suffix; flutterApi below uses the same
        // suffix, so calls and events of separate instances don't mix.
        VideoRecordApiSetup.setUp(binding.getBinaryMessenger(), String.valueOf(getInstanceId()), this);
        flutterApi = new VideoMessages.VideoRecordFlutterAPI(binding.getBinaryMessenger(), String.valueOf(getInstanceId()));
        // Runs last so flutterApi already exists before any recorder callback can post an event.
        initRecorder();
    }

    private void initRecorder() {
        if(activityBinding == null) return;

        // Guard keeps a repeated call from replacing an existing recorder and its callback.
        if (recorder == null) {
            recorder = AliyunRecorderCreator.getRecorderInstance(activityBinding.getActivity());
            // Each callback maps to a fixed event code: 0 clip complete, 1 finish with output
            // path, 2 progress, 3 max duration reached, 4 error, 5 init ready; codes 6 and 7 come
            // from finishRecordingForEdit.
            recorder.setOnRecordCallback(new OnRecordCallback() {

                @Override
                public void onClipComplete(boolean validClip, long clipDuration) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("validClip", validClip);
                    bundle.putLong("clipDuration", clipDuration);

                    // Sent through mainHandler rather than directly from the callback, so the
                    // Flutter API is only invoked on that handler's thread.
                    mainHandler.post(() -> flutterApi.sendRecordEvent(CommonUtil.createEventWithParams(0, bundle), AliVideoRecord.this));

                }

                @Override
                public void onError(int errorCode) {
                    Bundle bundle = new Bundle();
                    // The int error code is stored with putLong, so the Flutter side receives it
                    // as a long.
                    bundle.putLong("errorCode", errorCode);

                    mainHandler.post(() -> flutterApi.sendRecordEvent(CommonUtil.createEventWithParams(4, bundle), AliVideoRecord.this));

                }

                @Override
                public void onFinish(String outputPath) {
                    Bundle bundle = new Bundle();
                    bundle.putString("outputPath", outputPath);

                    mainHandler.post(() -> flutterApi.sendRecordEvent(CommonUtil.createEventWithParams(1, bundle), AliVideoRecord.this));

                }

                @Override
                public void onInitReady() {
                    mainHandler.post(() -> flutterApi.sendRecordEvent(CommonUtil.createEvent(5), AliVideoRecord.this));
                }

                @Override
                public void onMaxDuration() {
                    mainHandler.post(() -> flutterApi.sendRecordEvent(CommonUtil.createEvent(3), AliVideoRecord.this));
                }

                @Override
                public void onProgress(long duration) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("duration", duration);

                    mainHandler.post(() -> flutterApi.sendRecordEvent(CommonUtil.createEventWithParams(2, bundle), AliVideoRecord.this));

                }
            });
        }

    }

    private void finishRecording() {
        // Reads the volatile field once, so release2 clearing it between the null check and the
        // call cannot cause a NullPointerException.
        AliyunIRecorder current = recorder;
        if (current != null) {
            current.finishRecording();
        }
    }

    @Override
    public void error(@NonNull Throwable error) {
        // Only failures of events sent to Flutter arrive here; they are logged and not retried.
        Log.e(TAG, "callback message error:" + error);

    }

    @Override
    public void success() {

    }

    /**
     * Only positive sizes are copied; null, zero or negative inputs, including longs that wrap
     * negative through intValue, leave the SDK object's defaults. Example: width 720 with height 0
     * sets only the width.
     */
    @NonNull
    private static MediaInfo toRecordMediaInfo(@NonNull VideoMessages.MediaInfo mediaInfo) {
        com.aliyun.svideosdk.common.struct.recorder.MediaInfo info = new com.aliyun.svideosdk.common.struct.recorder.MediaInfo();
        Long videoWidth = mediaInfo.getVideoWidth();
        if (videoWidth != null) {
            int v = videoWidth.intValue();
            if (v > 0) info.setVideoWidth(v);
        }
        Long videoHeight = mediaInfo.getVideoHeight();
        if (videoHeight != null) {
            int v = videoHeight.intValue();
            if (v > 0) info.setVideoHeight(v);
        }

        return info;
    }

    private static final String TAG = "AliVideoRecord";

    @Override
    public void setMediaInfo(@NonNull VideoMessages.MediaInfo mediaInfo) {
        // With no recorder the call returns before anything is applied, so configured stays false.
        if (recorder == null) return;
        com.aliyun.svideosdk.common.struct.recorder.MediaInfo recordMediaInfo = toRecordMediaInfo(mediaInfo);
        AliyunIClipManager clipManager = recorder.getClipManager();

        Long minDuration = mediaInfo.getMinDuration();
        if (minDuration != null) {
            // Values are multiplied by 1000 before reaching the clip manager, e.g. 3 becomes 3000
            // and 15 becomes 15000; in int arithmetic anything above 2147483 overflows.
            int duration = minDuration.intValue();
            // A null clip manager skips the duration limits, but the focus mode and media info
            // below are still applied.
            if (clipManager != null) {
                //设置最小录制时间
                clipManager.setMinDuration(duration * 1000);
            }
        }

        Long maxDuration = mediaInfo.getMaxDuration();
        if (maxDuration != null) {
            int duration = maxDuration.intValue();
            if (clipManager != null) {
                //设置最大录制时间
                clipManager.setMaxDuration(duration * 1000);
            }
        }

        recorder.setFocusMode(0);

        // Applied after the duration limits; configured is set only once this call returns without
        // throwing.
        recorder.setMediaInfo(recordMediaInfo);

        configured = true;
    }

    @Override
    public void resetRecorder() {
        if (recorder != null) {
            // Cancels the current recording through the SDK while the recorder itself stays alive,
            // unlike release2.
            recorder.cancelRecording();
        }
    }

    @Override
    public void release2() {
        // Base cleanup runs first, then the handler registered in the constructor is replaced by
        // null before the recorder is torn down.
        super.release2();
        VideoRecordApiSetup.setUp(messenger, String.valueOf(getInstanceId()), null);
        if (recorder != null) {
            recorder.release();
            // Nulling the field routes every later call through the null checks, which return
            // sentinels or do nothing.
            recorder = null;
        }
    }

    @Override
    public void deleteLastPart() {
        if (recorder != null) {
            AliyunIClipManager clipManager = recorder.getClipManager();
            if (clipManager != null) {
                // No-op when there is no recorder or clip manager; nothing is reported back to
                // Flutter.
                clipManager.deleteLastPart();
            }
        }

    }

    @Override
    public void finishRecordingForEdit() {

        // The SDK export runs on a sub thread and reports back as events: 6 with the file path, or
        // 7 when the URI is null, its path is empty, or anything throws. With a null recorder no
        // event is sent at all.
        ThreadUtils.runOnSubThread(() -> {
            try {
                if (recorder != null) {
                    Uri uri = recorder.finishRecordingForEdit();
                    if (uri != null) {
                        String path = uri.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", path);
                            mainHandler.post(() -> {
                                flutterApi.sendRecordEvent(CommonUtil.createEventWithParams(6, bundle), AliVideoRecord.this);
                            });
                        } else {
                            mainHandler.post(() -> {
                                flutterApi.sendRecordEvent(CommonUtil.createEvent(7), AliVideoRecord.this);
                            });
                        }
                    } else {
                        mainHandler.post(() -> {
                            flutterApi.sendRecordEvent(CommonUtil.createEvent(7), AliVideoRecord.this);
                        });
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/hybrid/video/record/AliVideoRecord");
                mainHandler.post(() -> {
                    flutterApi.sendRecordEvent(CommonUtil.createEvent(7), AliVideoRecord.this);
                });
            }
        });
    }

    /**
     * Looks up the preview view with that id, stretches its SurfaceView to fill the container and
     * makes it the recorder's display; an unknown, removed or collected id leaves the display
     * unchanged.
     */
    @Override
    public void setMaxDuration(@NonNull Long viewId) {
        if (recorder != null) {
            int id = viewId.intValue();
            //把对应的预览视图设为录制的显示视图
            PreviewPlatformView platformView = viewFactory.getView(id);
            if (platformView != null) {
                SurfaceView surfaceView = platformView.getSurfaceView();
                // FrameLayout params are used because the surface sits inside the preview's
                // FrameLayout container.
                surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                recorder.setDisplayView(surfaceView);
            }

        }
    }

    /**
     * Total recorded length in milliseconds; -1 signals no recorder or clip manager, which stays
     * distinct from a real zero length.
     */
    @NonNull
    @Override
    public Long getDuration() {
        if (recorder != null) {
            AliyunIClipManager clipManager = recorder.getClipManager();
            if (clipManager != null) {
                return clipManager.getDuration(TimeUnit.MILLISECONDS);
            }
        }
        return -1L;
    }

    /**
     * Zero here also covers a missing recorder, so it cannot be told apart from an empty
     * recording.
     */
    @NonNull
    @Override
    public Long getPartCount() {
        if (recorder != null) {
            AliyunIClipManager clipManager = recorder.getClipManager();
            if (clipManager != null) {
                return (long) clipManager.getPartCount();
            }
        }
        return 0L;
    }

    /**
     * Returns the clip manager's list as is, or a fresh empty list, so callers never get null from
     * this method.
     */
    @NonNull
    @Override
    public List<String> getVideoPathList() {
        if (recorder != null) {
            AliyunIClipManager clipManager = recorder.getClipManager();
            if (clipManager != null) {
                return clipManager.getVideoPathList();
            }
        }
        return new ArrayList<>();
    }

    /**
     * The value is truncated to int; anything other than 0 or 1 falls through the switch and
     * leaves the camera unchanged.
     */
    @Override
    public void setBitrate(@NonNull Long bitrate) {
        if (recorder != null) {
            int value = bitrate.intValue();
            //0 前置摄像头，1 后置摄像头
            switch (value) {
                case 0:
                    recorder.setCamera(CameraType.FRONT);
                    break;
                case 1:
                    recorder.setCamera(CameraType.BACK);
                    break;
            }
        }
    }

    /**
     * Returns the configured flag: true from the first completed setMediaInfo onward, regardless
     * of startRecord or stopRecord calls.
     */
    @NonNull
    @Override
    public Boolean isRecording() {
        return configured;
    }

    /**
     * The value is truncated to int and passed to setBeautyLevel.
     */
    @Override
    public void setFrameRate(@NonNull Long frameRate) {
        if (recorder != null) {
            int fps = frameRate.intValue();
            recorder.setBeautyLevel(fps);
        }
    }

    /**
     * Empty paths are ignored, keeping whatever output path was set before.
     */
    @Override
    public void setOutputPath(@NonNull String path) {
        if (recorder != null) {
            if (!TextUtils.isEmpty(path)) {
                recorder.setOutputPath(path);
            }
        }
    }

    /**
     * The SDK's int result is widened to Long; -1 is returned when no recorder exists.
     */
    @NonNull
    @Override
    public Long startPreview() {
        if (recorder != null) {
            return (long) recorder.startPreview();
        }
        return -1L;
    }

    /**
     * Same pattern as startPreview: SDK result widened to Long, -1 without a recorder.
     */
    @NonNull
    @Override
    public Long startRecord() {
        if (recorder != null) {
            return (long) recorder.startRecording();
        }
        return -1L;
    }

    @Override
    public void stopPreview() {
        if (recorder != null) {
            recorder.stopPreview();
        }
    }

    /**
     * Same pattern as startRecord: SDK result widened to Long, -1 without a recorder.
     */
    @NonNull
    @Override
    public Long stopRecord() {
        if (recorder != null) {
            return (long) recorder.stopRecording();
        }
        return -1L;
    }

    @Override
    public void switchCamera() {
        if (recorder != null) {
            recorder.switchCamera();
        }
    }

    /**
     * Hands finishRecording to a sub thread and returns at once; this method itself produces no
     * result or event.
     */
    @Override
    public void toggleFlash() {
        ThreadUtils.runOnSubThread(this::finishRecording);
    }
}
