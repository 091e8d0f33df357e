// Stand-in for the Aliyun short-video SDK (not served). Recorder camera.
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    BACK, FRONT
}
