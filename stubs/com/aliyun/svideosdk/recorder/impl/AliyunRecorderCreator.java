// Stand-in for the Aliyun short-video SDK (not served). Creates recorders. No camera engine is present: preview and recording report an error to the
// callback, and the clip list stays empty.
package com.aliyun.svideosdk.recorder.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIClipManager;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AliyunRecorderCreator {
    public static final int ERROR_NOT_SUPPORTED = -1;

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new AliyunIRecorder() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            private OnRecordCallback callback;
            private final List<String> parts = new ArrayList<>();
            private int maxDurationMs;
            private int minDurationMs;

            private final AliyunIClipManager clipManager = new AliyunIClipManager() {
                @Override
                public void setMaxDuration(int maxDuration) {
                    maxDurationMs = maxDuration;
                }

                @Override
                public void setMinDuration(int minDuration) {
                    minDurationMs = minDuration;
                }

                @Override
                public int getPartCount() {
                    return parts.size();
                }

                @Override
                public long getDuration(TimeUnit unit) {
                    return 0;
                }

                @Override
                public List<String> getVideoPathList() {
                    return new ArrayList<>(parts);
                }

                @Override
                public void deleteLastPart() {
                    if (!parts.isEmpty()) {
                        parts.remove(parts.size() - 1);
                    }
                }
            };

            private int fail() {
                if (callback != null) {
                    handler.post(() -> callback.onError(ERROR_NOT_SUPPORTED));
                }
                return ERROR_NOT_SUPPORTED;
            }

            @Override
            public void setDisplayView(SurfaceView surfaceView) {
            }

            @Override
            public void setOnRecordCallback(OnRecordCallback onRecordCallback) {
                this.callback = onRecordCallback;
            }

            @Override
            public void setMediaInfo(MediaInfo info) {
            }

            @Override
            public void setOutputPath(String path) {
            }

            @Override
            public void setBeautyLevel(int level) {
            }

            @Override
            public void setFocusMode(int mode) {
            }

            @Override
            public int startPreview() {
                return fail();
            }

            @Override
            public void stopPreview() {
            }

            @Override
            public int startRecording() {
                return fail();
            }

            @Override
            public int stopRecording() {
                return 0;
            }

            @Override
            public void cancelRecording() {
            }

            @Override
            public int finishRecording() {
                return fail();
            }

            @Override
            public Uri finishRecordingForEdit() {
                return null;
            }

            @Override
            public int switchCamera() {
                return 0;
            }

            @Override
            public void setCamera(CameraType cameraType) {
            }

            @Override
            public AliyunIClipManager getClipManager() {
                return clipManager;
            }

            @Override
            public void release() {
                handler.removeCallbacksAndMessages(null);
                parts.clear();
            }
        };
    }
}
