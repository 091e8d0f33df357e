package com.alibaba.security.rp.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The verification SDK's names and versions and the device facts sent to the page.
 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    public final String rpSdkName = "rpsdk";
    public final String rpSdkVersion = "2.1.6.6";
    public final String livenessSdkName = "biometrics";
    public final String livenessSdkVersion = "2.1.6.6";

    public static SdkInfo getInstance() {
        return instance;
    }

    public Map<String, String> getClientInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("rpSdkVersion", rpSdkVersion);
        return info;
    }
}
