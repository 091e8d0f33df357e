package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * A processor for plain face detection (no liveness actions): it runs when the check asks for
 * detection only and the detector starts.
 */
public abstract class BaseDetectProcessor extends AbstractAuthProcessor {
    protected abstract boolean canHandleDetectOnly(AuthContext ctx);

    protected abstract LivenessDetector createDetector(AuthContext ctx);

    @Override
    protected boolean doProcess(AuthContext ctx) {
        return createDetector(ctx) != null;
    }

    @Override
    public boolean process(AuthContext ctx) {
        boolean result = false;
        if (canHandleDetectOnly(ctx)) {
            prepare(ctx);
            ctx.setAuthState(AuthContext.AuthState.PROCESSING);
            result = doProcess(ctx);
        }
        if (!result && getNext() != null) {
            return getNext().process(ctx);
        }
        return result;
    }
}
