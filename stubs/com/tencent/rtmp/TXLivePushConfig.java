// Stand-in for Tencent's LiteAV SDK (com.tencent.rtmp): a pusher's capture and encoding settings.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean aec;
    boolean ans;
    boolean pureAudio;
    boolean autoAdjustBitrate;
    int customModeType;
    boolean frontCamera = true;
    int hardwareAcceleration;
    int maxVideoBitrate;
    int minVideoBitrate;
    int pauseFlag;
    Bitmap pauseImg;
    int pauseImgTime;
    int pauseImgFps;

    int videoBitrate;
    int videoEncodeGop;
    int beautyLevel, whitenessLevel, ruddinessLevel;

    Bitmap watermark;
    float watermarkX, watermarkY, watermarkWidth;

    /** The picture laid over the pushed video; x, y and width are fractions of the frame. */
    public void setWatermark(Bitmap watermark, float x, float y, float width) {
        this.watermark = watermark;
        watermarkX = x;
        watermarkY = y;
        watermarkWidth = width;
    }

    public void setVideoBitrate(int kbps) {
        videoBitrate = kbps;
    }

    public void setVideoEncodeGop(int seconds) {
        videoEncodeGop = seconds;
    }

    public void setBeautyFilter(int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        this.beautyLevel = beautyLevel;
        this.whitenessLevel = whitenessLevel;
        this.ruddinessLevel = ruddinessLevel;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void enableANS(boolean enable) {
        ans = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        pureAudio = enable;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setMaxVideoBitrate(int kbps) {
        maxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        minVideoBitrate = kbps;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        pauseImgTime = time;
        pauseImgFps = fps;
    }
}
