package com.cyrotec.app.mass.qupai.common;

import android.hardware.Camera;

/**
 * 摄像头的选择与打开
 */
public class CameraHelper {

    /**
     * 后置摄像头的编号；没有后置摄像头时取 0
     */
    public static int getDefaultCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 打开摄像头；不存在或被占用时返回 null
     */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
