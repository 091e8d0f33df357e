package com.chinaums.face.sdk.manager;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.chinaums.face.sdk.config.Common;

/**
 * Hands the liveness settings of UmsFaceSdk.init (number of random actions, strictness) to the
 * face engine before a capture.
 */
public class FaceSdkSetup {
    public static void configure() {
        FaceConfig config = new FaceConfig();
        config.livenessRandomCount = Common.faceLiveRandomCount;
        config.qualityLevel = Common.faceLiveLevel;
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
