package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * The liveness engine's front. The native engine is not part of this build: it does not
 * initialise, so no frame is ever judged.
 */
public class LivenessDetectorImpl implements LivenessDetector {
    private final LivenessConfig config;
    private DetectListener listener;
    private DetectType detectType = DetectType.AIMLESS;

    public LivenessDetectorImpl(LivenessConfig config) {
        this.config = config;
    }

    @Override
    public boolean init(Context context, Bundle params) {
        return false;
    }

    @Override
    public void reset() {
        detectType = DetectType.AIMLESS;
    }

    @Override
    public void changeDetectType(DetectType type) {
        detectType = type;
    }

    @Override
    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }
}
