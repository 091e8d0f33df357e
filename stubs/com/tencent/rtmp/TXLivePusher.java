// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): a camera/screen stream pusher. No capture or
// encoder runs: it keeps its settings and push state; starting a push with no url fails as the SDK does (-1).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Context context;
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;
    private boolean screenCapture;
    private boolean mute;
    private boolean bgmPaused;
    private int beautyStyle, beautyLevel, whitenessLevel, ruddinessLevel;
    private int eyeScaleLevel, faceShortLevel, faceSlimLevel, faceVLevel, noseSlimLevel;
    private float specialRatio;
    private Bitmap filter;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config == null ? new TXLivePushConfig() : config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public int startPusher(String pushUrl) {
        if (pushUrl == null || pushUrl.isEmpty()) {
            return -1;
        }
        url = pushUrl;
        pushing = true;
        paused = false;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        if (pushing) {
            paused = true;
        }
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void startScreenCapture() {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    public void switchCamera() {
        config.frontCamera = !config.frontCamera;
    }

    private int videoQuality;
    private boolean adjustBitrate;
    private boolean adjustResolution;

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
        this.adjustBitrate = adjustBitrate;
        this.adjustResolution = adjustResolution;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        this.beautyStyle = style;
        this.beautyLevel = beautyLevel;
        this.whitenessLevel = whitenessLevel;
        this.ruddinessLevel = ruddinessLevel;
        return true;
    }

    public void setEyeScaleLevel(int level) {
        eyeScaleLevel = level;
    }

    public void setFaceShortLevel(int level) {
        faceShortLevel = level;
    }

    public void setFaceSlimLevel(int level) {
        faceSlimLevel = level;
    }

    public void setFaceVLevel(int level) {
        faceVLevel = level;
    }

    public void setNoseSlimLevel(int level) {
        noseSlimLevel = level;
    }

    public void setSpecialRatio(float ratio) {
        specialRatio = ratio;
    }

    private float exposure;
    private String motionTmpl;
    private String greenScreenFile;
    private int chinLevel;

    public void setExposureCompensation(float value) {
        exposure = value;
    }

    public void setMotionTmpl(String path) {
        motionTmpl = path;
    }

    public boolean setGreenScreenFile(String file) {
        greenScreenFile = file;
        return true;
    }

    public void setChinLevel(int level) {
        chinLevel = level;
    }

    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
    }

    public boolean pauseBGM() {
        bgmPaused = true;
        return true;
    }

    public boolean resumeBGM() {
        bgmPaused = false;
        return true;
    }

    public boolean stopBGM() {
        bgmPaused = false;
        return true;
    }
}
