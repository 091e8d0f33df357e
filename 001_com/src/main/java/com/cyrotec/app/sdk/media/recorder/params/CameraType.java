package com.cyrotec.app.sdk.media.recorder.params;

/**
 * 录制使用的摄像头
 */
public enum CameraType {
    BACK(0),
    FRONT(1);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
