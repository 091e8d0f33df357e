// Stand-in for Tencent's UGC short-video recorder (com.tencent.ugc.TXUGCRecord). The recorder core
// (camera capture, encoder, muxer) is not part of this build: the preview and the recording do
// not start (they answer -1), a recording that is stopped reports "record video failed" through
// the tree's TXUGCRecord$3, and no part is ever recorded. The fields below are the state the
// tree's runnables and listeners (TXUGCRecord$1 ... $14) work on.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.videoediter.ffmpeg.b;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    final Config mConfig = new Config();
    final TXUGCPartsManager mPartsManager = new TXUGCPartsManager();
    Preprocessor mVideoPreprocessor;
    CameraCapture mCameraCapture;
    TXRecordCommon.ITXVideoRecordListener mVideoRecordListener;
    TXRecordCommon.ITXBGMNotify mBGMNotify;
    b mTXFFQuickJoiner;
    Bitmap mWatermarkBitmap;
    Object mTxWaterMarkRect;
    boolean mCapturing;
    boolean mRecording;
    boolean mBGMPlayStop = true;
    boolean isReachedMaxDuration;
    boolean needCompose;
    long mBGMStartTime;
    long mBGMEndTime;
    String mBGMPath;
    String mVideoFileCurTempPath;
    int mRenderRotationReadyChange = -1;
    int mCameraOrientationReadyChange = -1;
    int mRecordState;
    int mRecordRetCode;

    private TXUGCRecord(Context context) {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord(context);
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mVideoRecordListener = listener;
    }

    public TXUGCPartsManager getPartsManager() {
        return mPartsManager;
    }

    /**
     * No camera: the preview does not start.
     */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        mCapturing = false;
        callbackEvent(3, null);
        return -1;
    }

    public void stopCameraPreview() {
        mCapturing = false;
    }

    public int startRecord(String videoPath, String coverPath) {
        return -1;
    }

    public int pauseRecord() {
        return -1;
    }

    public int resumeRecord() {
        return -1;
    }

    public int stopRecord() {
        if (!mRecording) {
            return -1;
        }
        mRecording = false;
        mMainHandler.post(new TXUGCRecord$3(this));
        return 0;
    }

    public boolean stopBGM() {
        mBGMPlayStop = true;
        return true;
    }

    public boolean switchCamera(boolean front) {
        return mCapturing;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int zoom) {
        return false;
    }

    public void setAspectRatio(int ratio) {
    }

    public void setFocusPosition(float x, float y) {
    }

    public void setMute(boolean mute) {
    }

    public void setVideoRenderMode(int mode) {
    }

    public void snapshot(TXRecordCommon.ITXSnapshotListener listener) {
    }

    public void setWatermark(Bitmap bitmap, Object rect) {
        mWatermarkBitmap = bitmap;
        mTxWaterMarkRect = rect;
    }

    public void release() {
        mVideoRecordListener = null;
        mBGMNotify = null;
        mPartsManager.deleteAllParts();
    }

    void stopRecordForClip() {
        mRecording = false;
    }

    int quickJoiner() {
        return -1;
    }

    void callbackEvent(int event, Bundle param) {
        mMainHandler.post(new TXUGCRecord$6(this, event, param));
    }

    void callbackRecordSuccess() {
        if (mVideoRecordListener != null) {
            TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
            result.retCode = mRecordRetCode;
            result.descMsg = "record success";
            mVideoRecordListener.onRecordComplete(result);
        }
    }

    void callbackRecordFail(int code) {
        if (mVideoRecordListener != null) {
            TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
            result.retCode = code;
            result.descMsg = "record video failed";
            mVideoRecordListener.onRecordComplete(result);
        }
    }

    static class Config {
        int c;
        int r;
        int s;
    }

    static class Preprocessor {
        void b() {
        }
    }

    /**
     * The camera: without one, every start fails.
     */
    static class CameraCapture {
        void f() {
        }

        void a(SurfaceTexture texture) {
        }

        int c(boolean front) {
            return -1;
        }

        void d(int orientation) {
        }
    }
}
