package com.alibaba.security.biometrics.face.auth.util;

/**
 * Camera placement of the face check: the front camera, or the back camera when a back-camera
 * configuration ("rotation mode") is given.
 */
public class DisplayUtil {
    private static String backCameraConfig;

    public static void setBackCameraConfig(String config) {
        backCameraConfig = config;
    }

    public static boolean isRotationMode() {
        return backCameraConfig != null && backCameraConfig.length() > 0;
    }
}
