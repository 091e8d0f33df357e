// Stand-in for the Aliyun short-video SDK (not served). Recording output size and encoding settings.
package com.aliyun.svideosdk.common.struct.recorder;

public class MediaInfo {
    private int videoWidth;
    private int videoHeight;

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
