/*
 * Provides a lazily built, reused LivenessDetector for face-detect-only requests.
 * canHandleDetectOnly accepts a BIO_FACE context whose params set K_FACEDETECT_ONLY.
 * createDetector returns null on unsupported devices and otherwise configures the detector once,
 * with this class as its listener. The three listener callbacks have empty bodies.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class FaceDetectProcessor extends BaseDetectProcessor implements LivenessDetector.DetectListener {
    protected LivenessDetector detector;

    @Override
    public void onDetectEvent(int result, Bundle bundle) {
    }

    @Override
    public void onDetectMessage(int result, Bundle bundle) {
    }

    @Override
    public void onDetectResult(int result, Bundle bundle) {
    }

    @Override
    protected boolean canHandleDetectOnly(AuthContext ctx) {
        return ctx != null && ctx.getAuthParams() != null && ctx.getAuthType() == AuthContext.AuthType.BIO_FACE && ctx.getAuthParams().getBoolean("K_FACEDETECT_ONLY");
    }

    @Override
    protected LivenessDetector createDetector(AuthContext ctx) {
        if (!SupportChecker.isSupported()) {
            return null;
        }
        // Built once per instance, and later calls return the same detector whatever ctx they
        // pass.
        if (this.detector == null) {
            LivenessConfig config = new LivenessConfig();
            config.setThreshold(100.0f);
            config.setTimeout(60000L);
            this.detector = new LivenessDetectorImpl(config);
            this.detector.setDetectListener(this);
            Bundle bundle = new Bundle();
            // The valid region spans fractions 0.15 to 0.85 vertically.
            bundle.putFloat("validRegionTop", 0.15f);
            bundle.putFloat("validRegionBottom", 0.85f);
            // Init is retried once, and a second failure throws.
            boolean result = this.detector.init(ctx.getContext(), bundle);
            if (!result) {
                result = this.detector.init(ctx.getContext(), bundle);
            }
            if (!result) {
                throw new RuntimeException("Unable to init FaceLivenessDetector");
            }
            // Reset runs before the detect type is switched to AIMLESS.
            this.detector.reset();
            this.detector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
        }
        return this.detector;
    }
}
