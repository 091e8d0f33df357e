// Stand-in for the Aliyun short-video SDK (not served). Camera recording.
package com.aliyun.svideosdk.recorder;

import android.net.Uri;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;

public interface AliyunIRecorder {
    void setDisplayView(SurfaceView surfaceView);

    void setOnRecordCallback(OnRecordCallback callback);

    void setMediaInfo(MediaInfo info);

    void setOutputPath(String path);

    void setBeautyLevel(int level);

    void setFocusMode(int mode);

    int startPreview();

    void stopPreview();

    int startRecording();

    int stopRecording();

    void cancelRecording();

    int finishRecording();

    Uri finishRecordingForEdit();

    int switchCamera();

    void setCamera(CameraType cameraType);

    AliyunIClipManager getClipManager();

    void release();
}
