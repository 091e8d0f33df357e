/*
 * Decides whether face capture can run on this device and records in errorCode why it cannot.
 * check() runs its tests in order (NEON support, CPU ABI and the x86 rule, camera permission, then
 * a camera facing the needed way) and stops at the first that fails. It returns true only when the
 * camera is found, which can happen only after every earlier test has passed; getErrorCode() reads
 * the code left by the most recent check().
 */
package com.alibaba.security.biometrics.build;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraEnvironmentChecker implements EnvironmentChecker {
    private Context context;
    /**
     * 0 after a passing check, otherwise the code of the first failed test; it also reads 0 before
     * check() is first called.
     */
    private int     errorCode;

    public CameraEnvironmentChecker(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean check(Bundle data) {
        return checkEnvironment(data);
    }

    /**
     * 检测环境并返回检测结果
     *
     * @return true/false
     */
    private boolean checkEnvironment(Bundle data) {
        boolean hasCamera = false;
        // Reset on each run, so a passing check does not keep a stale code from an earlier
        // failure.
        errorCode = 0;
        //so库不支持
        if (!SupportChecker.supportNEON()) {
            // Without NEON no further test runs, and the result is false with code 170.
            errorCode = 170;
            LogUtil.i("!supportNEON()"+ errorCode);
        } else {
            LogUtil.d("Build.CPU_ABI:" + Build.CPU_ABI + ", Build.CPU_ABI2:" + Build.CPU_ABI2);
            // CPU指令集计算框架异常
            boolean abiSupport = "armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) ||
                "armeabi".equalsIgnoreCase(Build.CPU_ABI) ||
                "x86".equalsIgnoreCase(Build.CPU_ABI) ||
                "arm64-v8a".equalsIgnoreCase(Build.CPU_ABI);
            // Code 154 is set when the primary ABI is none of the four listed, or when the device
            // is x86 and the caller's Bundle does not set KEY_SUPPORT_X86 to true; a null Bundle
            // counts as not allowing x86.
            if (!abiSupport || ((data == null || !data.getBoolean("KEY_SUPPORT_X86", false)) && SupportChecker.isX86Device())) {
                errorCode = 154;
            } else if (!hasCameraPermission()) {//无相机权限
                errorCode = 102;
            } else {//检查是否存在摄像头
                // In rotation mode the back camera is looked for, otherwise the front camera.
                hasCamera = hasCamera(DisplayUtil.isRotationMode());
                if (!hasCamera) {
                    errorCode = 103;
                }
            }
        }
        LogUtil.i("check mErrorCode:" + errorCode);
        return hasCamera;
    }

    //=========================== 检测相机是否存在 begin ==========================
    protected boolean hasCamera(boolean checkBackCamera) {
        LogUtil.d("checkBackCamera=" + checkBackCamera);
        int num = 0;
        try {
            // The camera count is queried only when the SDK level is above 8; if the query fails
            // the count stays 0 and the method returns false.
            if (Integer.parseInt(Build.VERSION.SDK) > 8) {
                num = android.hardware.Camera.getNumberOfCameras();
            }
        } catch (Throwable t) {
            LogUtil.e(t.toString());
        }
        for (int i = 0; i < num; ++i) {
            // A camera whose info cannot be read is skipped; the first camera facing the requested
            // way returns true.
            try {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                if (!checkBackCamera && cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    //检查前摄
                    return true;
                } else if (checkBackCamera && cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                    //检查后摄
                    return true;
                }
            } catch (Throwable t) {
            }
        }
        return false;
    }
    //=========================== 检测相机是否存在 end ==========================


    protected boolean hasCameraPermission() {
        // Only PERMISSION_GRANTED passes; any other result counts as missing permission.
        return PermissionUtil.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

}
