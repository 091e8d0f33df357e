/*
 * Camera recording contract. A caller supplies a preview container, config, paths and listeners,
 * starts the preview, then starts, pauses, resumes and stops recording in parts. Lifecycle hooks
 * mirror the host screen. The STATE_* constants are the values getRecordState reports, and the
 * nested listeners receive snapshots, completion results, events and progress.
 */
package com.cyrotec.app.sdk.media.recorder.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cyrotec.app.sdk.media.recorder.RecordResult;
import com.cyrotec.app.sdk.media.recorder.params.CameraType;
import com.cyrotec.app.sdk.media.recorder.params.RecordConfig;

public interface IRecorder {

    void takePhoto(boolean flag);

    void setPhotoTakeListener(IPhotoTakeListener photoTakeListener);

    void setCamera(CameraType cameraType);

    void setConfig(RecordConfig config);

    void setVideoPath(String path);

    void setFocus(float x, float y);

    void setPreview(FrameLayout previewLayout);

    void setRotation(int orientation);

    void setVideoRenderMode(int videoRenderMode);

    void setVideoRecordListener(IVideoRecordListener l);

    int startPreview();

    int startRecording();

    void stopPreview();

    int stopRecord();

    int pauseRecord();

    void cancelRecording();

    void deleteAllPart();

    void deletePart();

    long getDuration();

    void setMute(boolean mute);

    int switchCamera();

    void setCoverPath(String coverPath);

    boolean setZoom(int i);

    int getMaxZoom();

    int getPartCount();

    void onStop();

    void onPause();

    void onStart();

    void onDestroy();

    int getRecordState();

    /**
     * State values are not consecutive (START 10, RESUME 11, PAUSE 1, STOP 2), so compare them by
     * name, not by order.
     */
    int STATE_START = 10;
    int STATE_PAUSE = 1;
    int STATE_RESUME = 11;
    int STATE_STOP = 2;

    /**
     * Receives the bitmap produced after takePhoto is called.
     */
    interface IPhotoTakeListener {
        void onPhotoTake(Bitmap bitmap);
    }

    interface IVideoRecordListener {
        int EVT_ID_PAUSE = 1; // 暂停录制事件ID
        int EVT_ID_RESUME = 2; // 恢复录制事件ID
        int EVT_CAMERA_CANNOT_USE = 3; //摄像头打开失败
        int EVT_MIC_CANNOT_USE = 4;//麦克风打开失败
        int EVT_STOP_ERROR = 5; //停止失败
        int EVT_PAUSE_ERROR = 5; //暂停失败
        int EVT_ID_START = 6; //开始录制

        //录制完成
        void onRecordComplete(RecordResult result);
        //录制事件回调，标识录制的开始，暂停和恢复
        void onRecordEvent(int event, Bundle bundle);
        //录制进度回调
        void onRecordProgress(long ignore);
    }
}
