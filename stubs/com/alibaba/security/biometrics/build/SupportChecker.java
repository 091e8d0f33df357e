package com.alibaba.security.biometrics.build;

import android.os.Build;

/**
 * Whether this device can run the liveness engine. The engine's native library is not part of
 * this build, so no device is supported.
 */
public class SupportChecker {
    public static boolean isSupported() {
        return false;
    }

    public static boolean supportNEON() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm64") || abi.equals("armeabi-v7a")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isX86Device() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }
}
