/*
 * Adapts the TXUGCRecord singleton to IRecorder, tracking its own recording state in currentState
 * and whether a preview runs in mPreviewFlag. A typical sequence is: setPreview creates the video
 * view, setConfig fills the simple config, setVideoRecordListener bridges callbacks, then
 * startPreview, startRecording, pauseRecord and stopRecord drive the SDK. startRecording begins a
 * new file from STOP and resumes from PAUSE, and pauseRecord acts only in START or RESUME.
 * releaseRecord and onDestroy drop mRecordSDK, after which the methods that check for null return
 * early.
 */
package com.cyrotec.app.sdk.media.recorder.ymtinternal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.sdk.media.recorder.RecordResult;
import com.cyrotec.app.sdk.media.recorder.interfaces.IRecorder;
import com.cyrotec.app.sdk.media.recorder.params.CameraType;
import com.cyrotec.app.sdk.media.recorder.params.RecordConfig;
import com.cyrotec.app.sdk.media.util.YmtMediaUtil;

import java.io.File;

public class TxRecorder implements IRecorder {
    private static final String TAG = "TxRecorder";
    /**
     * Obtained in the constructor and set to null by releaseRecord and onDestroy, which is why
     * many methods check it before use.
     */
    private TXUGCRecord mRecordSDK;
    /**
     * Created by the first setConfig call and handed to startCameraSimplePreview; it is still null
     * if startPreview runs before any setConfig.
     */
    private TXRecordCommon.TXUGCSimpleConfig customConfig;

    private CameraType cameraType;
    /**
     * True once startPreview has asked the SDK to start the camera; it blocks a second start and
     * is cleared by stopPreview, pauseRecord and releaseRecord.
     */
    private boolean mPreviewFlag;
    /**
     * Empty until a path is set; when videoPath is still empty, startRecording fills both paths
     * from a new output file.
     */
    private String coverPath = "";
    private String videoPath = "";
    private TXCloudVideoView videoPreview;
    /**
     * Holds one of IRecorder's STATE_* values; it starts at STATE_STOP, so the first
     * startRecording begins a new file.
     */
    private int currentState;
    private IVideoRecordListener videoRecordListener;
    private IPhotoTakeListener photoTakeListener;

    public TxRecorder(Context context) {
        mRecordSDK = TXUGCRecord.getInstance(context);
        currentState = STATE_STOP;
    }

    @Override
    public void cancelRecording() {

    }

    @Override
    public void deleteAllPart() {
        mRecordSDK.getPartsManager().deleteAllParts();
    }

    @Override
    public void deletePart() {
        mRecordSDK.getPartsManager().deleteLastPart();
    }

    @Override
    public long getDuration() {
        return mRecordSDK.getPartsManager().getDuration();
    }

    @Override
    public int getMaxZoom() {
        // Falls back to 1 once the SDK has been released.
        if (mRecordSDK != null) {
            return mRecordSDK.getMaxZoom();
        }
        return 1;
    }

    @Override
    public int getPartCount() {
        // Counts recorded parts by the size of the parts manager's path list.
        return mRecordSDK.getPartsManager().getPartsPathList().size();
    }

    @Override
    public int getRecordState() {
        return currentState;
    }

    @Override
    public void onDestroy() {
        LogUtil.logArrow(TAG, "release");
        // Stops background music and the camera, deletes every recorded part and releases the SDK.
        releaseRecord();
        customConfig = null;
        if (mRecordSDK != null) {
            mRecordSDK.setVideoRecordListener(null);
        }
        mRecordSDK = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
        // Goes through startPreview, so a preview already flagged as running is not started again.
        startPreview();
    }

    @Override
    public void onStop() {
        LogUtil.logArrow(TAG, "onStop");
        // Stopping the preview first and then pausing leaves mPreviewFlag false, so a later
        // onStart starts the camera again.
        stopPreview();
        pauseRecord();
    }

    @Override
    public int pauseRecord() {
        LogUtil.logArrow(TAG, "pauseRecord");
        // Stays 0 unless the SDK is called, so a pause in STOP or PAUSE returns 0 without an error
        // event.
        int result = 0;
        if (currentState == STATE_START || currentState == STATE_RESUME) {
            if (mRecordSDK != null) {
                result = mRecordSDK.pauseRecord();
            }
            // The state moves to PAUSE even when mRecordSDK is null and no SDK call was made.
            currentState = STATE_PAUSE;
        }
        // Cleared on every call, whatever the state, so the next startPreview calls the SDK again.
        mPreviewFlag = false;

        // A negative SDK result raises EVT_PAUSE_ERROR to the listener, but the state has already
        // become PAUSE.
        if (result < 0) {
            if (videoRecordListener != null) {
                videoRecordListener.onRecordEvent(IVideoRecordListener.EVT_PAUSE_ERROR, null);
            }
        }
        return result;
    }

    /**
     * Reached only from startRecording in the PAUSE state. The SDK result is ignored, and the
     * RESUME state set here is at once overwritten with START by the caller.
     */
    private void resumeRecord() {
        LogUtil.logArrow(TAG, "resumeRecord");
        if (mRecordSDK != null) {
            mRecordSDK.resumeRecord();
        }
        currentState = STATE_RESUME;
    }

    /**
     * Acts only while the SDK is held: it stops music and preview, detaches callbacks and deletes
     * parts before release, then drops the reference, so a second call does nothing.
     */
    public void releaseRecord() {
        LogUtil.logArrow(TAG, "releaseRecord");
        if (mRecordSDK != null) {
            mRecordSDK.stopBGM();
            mRecordSDK.stopCameraPreview();
            mRecordSDK.setVideoRecordListener(null);
            mRecordSDK.getPartsManager().deleteAllParts();
            mRecordSDK.release();
            mRecordSDK = null;
            mPreviewFlag = false;
        }
    }

    @Override
    public void setCamera(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    @Override
    public void setConfig(RecordConfig config) {
        // Reuses the existing config object, so repeated calls overwrite its fields in place.
        if (customConfig == null) {
            customConfig = new TXRecordCommon.TXUGCSimpleConfig();
        }
        customConfig.minDuration = config.mMinDuration;
        customConfig.maxDuration = config.mMaxDuration;
        customConfig.isFront = config.mFrontCamera;

        customConfig.videoQuality = 3;
        customConfig.touchFocus = config.mTouchFocus;
        // 将本地比例模式映射为SDK的宽高比参数
        switch (config.mRatioMode) {
            // Maps 3:4 to 1, 1:1 to 2 and 9:16 to 0; any other mode leaves the SDK ratio
            // unchanged. The ratio is applied to the SDK at once, while the other fields take
            // effect only at startPreview.
            case RecordConfig.RATIO_MODE_3_4:
                mRecordSDK.setAspectRatio(1);
                break;
            case RecordConfig.RATIO_MODE_1_1:
                mRecordSDK.setAspectRatio(2);
                break;
            case RecordConfig.RATIO_MODE_9_16:
                mRecordSDK.setAspectRatio(0);
                break;
        }
    }

    @Override
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public void setFocus(float x, float y) {
        if (mRecordSDK == null) {
            return;
        }
        mRecordSDK.setFocusPosition(x, y);
    }

    @Override
    public void setMute(boolean mute) {
        if (mRecordSDK == null) {
            return;
        }
        mRecordSDK.setMute(mute);
    }

    @Override
    public void setPhotoTakeListener(IPhotoTakeListener photoTakeListener) {
        this.photoTakeListener = photoTakeListener;
    }

    @Override
    public void setPreview(FrameLayout previewLayout) {
        // The view is created and attached only once, so later calls with another layout keep the
        // first view where it was.
        if (videoPreview == null) {
            videoPreview = new TXCloudVideoView(previewLayout.getContext());
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoPreview.setLayoutParams(params1);
            previewLayout.addView(videoPreview);
        }
    }

    /**
     * Sets currentState directly, bypassing the transitions done in startRecording, pauseRecord
     * and stopRecord.
     */
    public void setRecordState(int state) {
        this.currentState = state;
    }

    @Override
    public void setRotation(int orientation) {
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        // The cover path replaces ".mp4" with ".jpg", for example /a/clip.mp4 gives /a/clip.jpg; a
        // path without ".mp4" yields a cover path equal to the video path.
        coverPath = path.replace(".mp4", ".jpg");
    }

    @Override
    public void setVideoRecordListener(IVideoRecordListener listener) {
        this.videoRecordListener = listener;
        // Bridges SDK callbacks: completion results are copied into RecordResult, while events and
        // progress pass through unchanged, so listeners see the SDK's own event ids.
        mRecordSDK.setVideoRecordListener(new TXRecordCommon.ITXVideoRecordListener() {
            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                RecordResult recordResult = new RecordResult(result.retCode, result.descMsg, result.videoPath, result.coverPath);
                // Checks the listener captured at registration rather than the field, so
                // registering null installs a bridge that drops every callback.
                if (listener != null) {
                    listener.onRecordComplete(recordResult);
                }
            }

            @Override
            public void onRecordEvent(int event, Bundle bundle) {
                if (listener != null) {
                    listener.onRecordEvent(event, bundle);
                }
            }

            @Override
            public void onRecordProgress(long milliSecond) {
                if (listener != null) {
                    listener.onRecordProgress(milliSecond);
                }
            }
        });
    }

    @Override
    public void setVideoRenderMode(int videoRenderMode) {
        mRecordSDK.setVideoRenderMode(videoRenderMode);
    }

    @Override
    public boolean setZoom(int i) {
        if (mRecordSDK == null) {
            return false;
        }
        return mRecordSDK.setZoom(i);
    }

    @Override
    public int startPreview() {
        // Returns -1 after release, 1 if a preview is already flagged as running, or else the
        // SDK's result from starting the camera.
        if (mRecordSDK == null) {
            return -1;
        }
        LogUtil.logArrow(TAG, "startCameraPreview");
        int result;
        if (mPreviewFlag) {
            result = 1;
        } else {
            // The flag is set before the SDK call, so it stays true even if that call reports an
            // error.
            mPreviewFlag = true;
            LogUtil.logArrow(TAG, "startCameraPreview real");
            result = mRecordSDK.startCameraSimplePreview(customConfig, videoPreview);
        }
        return result;
    }

    @Override
    public int startRecording() {
        LogUtil.logArrow(TAG, "startRecord mCurrentState" + currentState);
        int result = 0;
        // From STOP a new recording starts; if no video path was set, YmtMediaUtil supplies a file
        // and its cover path is derived the same way as in setVideoPath.
        if (currentState == STATE_STOP) {
            if (TextUtils.isEmpty(videoPath)) {
                File videoFile = YmtMediaUtil.getOutputMediaFile();
                videoPath = videoFile.getAbsolutePath();
                coverPath = videoPath.replace(".mp4", ".jpg");
            }
            if (mRecordSDK != null) {
                result = mRecordSDK.startRecord(videoPath, coverPath);
            }
            LogUtil.logArrow(TAG, "startRecord retCode:" + result);
            // A nonzero SDK code returns -1 and leaves the state at STOP; if the SDK was released,
            // result stays 0 and the method goes on as if it succeeded.
            if (result != 0) {
                return -1;
            }
        } else if (currentState == STATE_PAUSE) {
            resumeRecord();
        }
        // Every path that reaches here, including the cases that make no SDK call, ends in START
        // and returns 1.
        currentState = STATE_START;
        return 1;
    }

    @Override
    public void stopPreview() {
        if (mRecordSDK == null) {
            return;
        }
        LogUtil.logArrow(TAG, "stopCameraPreview");
        if (mRecordSDK != null) {
            mRecordSDK.stopCameraPreview();
        }
        // Clearing the flag lets the next startPreview start the camera again.
        mPreviewFlag = false;
    }

    @Override
    public int stopRecord() {
        LogUtil.logArrow(TAG, "stopRecord");
        int partCount = 0;
        if (mRecordSDK != null) {
            partCount = mRecordSDK.getPartsManager().getPartsPathList().size();
        }
        // Returns 0 without calling the SDK only when already stopped with no parts left; if parts
        // remain, the SDK's stopRecord still runs.
        if (currentState == STATE_STOP && partCount == 0) {
            return 0;
        }

        int result = 0;
        if (mRecordSDK != null) {
            result = mRecordSDK.stopRecord();
        }
        if (result < 0) {
            if (videoRecordListener != null) {
                videoRecordListener.onRecordEvent(IVideoRecordListener.EVT_STOP_ERROR, null);
            }
        }

        // The state becomes STOP even when the SDK reported an error.
        currentState = STATE_STOP;
        return result;
    }

    /**
     * Passed to the SDK and then inverted by each switchCamera call; its starting value does not
     * follow RecordConfig.mFrontCamera.
     */
    private boolean mFrontCameraFlag = true;

    @Override
    public int switchCamera() {
        if (mRecordSDK == null) {
            return -1;
        }
        mRecordSDK.switchCamera(mFrontCameraFlag);
        mFrontCameraFlag = !mFrontCameraFlag;
        return (mFrontCameraFlag ? CameraType.FRONT : CameraType.BACK).getType();
    }

    @Override
    public void takePhoto(boolean flag) {
        if (mRecordSDK != null) {
            // The bitmap arrives later through the snapshot callback and goes to whichever photo
            // listener is set at that moment; after release the call does nothing.
            mRecordSDK.snapshot(new TXRecordCommon.ITXSnapshotListener() {
                @Override
                public void onSnapshot(final Bitmap bmp) {
                    if (photoTakeListener != null) {
                        photoTakeListener.onPhotoTake(bmp);
                    }
                }
            });
        }
    }

}
