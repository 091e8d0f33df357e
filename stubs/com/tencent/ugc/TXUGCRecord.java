// Stand-in for Tencent's UGC SDK (com.tencent.ugc): the camera recorder. No camera or encoder runs: it keeps
// its settings and state, records each started part in the parts manager, and on stop reports to the
// listener that no video was produced (retCode -1).
package com.tencent.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private String videoPath;
    private String coverPath;
    private boolean recording;
    private boolean mute;
    private int zoom;

    private TXUGCRecord(Context context) {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord(context);
        }
        return instance;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        return 0;
    }

    public void stopCameraPreview() {
    }

    public int startRecord(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        recording = true;
        partsManager.addPart(videoPath);
        return 0;
    }

    public int pauseRecord() {
        recording = false;
        return 0;
    }

    public int resumeRecord() {
        recording = true;
        return 0;
    }

    public int stopRecord() {
        recording = false;
        if (listener != null) {
            TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
            result.retCode = -1;
            result.descMsg = "no recorder";
            result.videoPath = videoPath;
            result.coverPath = coverPath;
            listener.onRecordComplete(result);
        }
        return 0;
    }

    public void stopBGM() {
    }

    public void release() {
        recording = false;
        listener = null;
        partsManager.deleteAllParts();
    }

    public int getMaxZoom() {
        return 1;
    }

    public boolean setZoom(int value) {
        if (value < 0 || value > getMaxZoom()) {
            return false;
        }
        zoom = value;
        return true;
    }

    public void setAspectRatio(int ratio) {
    }

    public void setFocusPosition(float x, float y) {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoRenderMode(int mode) {
    }

    public boolean switchCamera(boolean isFront) {
        return true;
    }

    public void snapshot(TXRecordCommon.ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(null);
        }
    }
}
