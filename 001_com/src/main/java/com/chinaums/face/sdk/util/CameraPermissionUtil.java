package com.chinaums.face.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.chinaums.face.sdk.manager.FaceConfigManager;

public class CameraPermissionUtil {
    /**
     * Whether the app holds the camera permission (false before UmsFaceSdk has a context).
     */
    public static boolean hasCameraPermission() {
        Context context = FaceConfigManager.getInstance().getContext();
        return context != null && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Base64 text without line breaks or a data-URI prefix.
     */
    public static String normalizeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        return base64.substring(comma + 1).replace("\n", "").replace("\r", "");
    }
}
