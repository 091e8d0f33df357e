package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.os.Bundle;

/**
 * The liveness engine: watches camera frames for the requested action.
 */
public interface LivenessDetector {
    enum DetectType {
        AIMLESS, BLINK, MOUTH, POS_PITCH, POS_YAW
    }

    interface DetectListener {
        void onDetectEvent(int result, Bundle bundle);

        void onDetectMessage(int result, Bundle bundle);

        void onDetectResult(int result, Bundle bundle);
    }

    boolean init(Context context, Bundle params);

    void reset();

    void changeDetectType(DetectType type);

    void setDetectListener(DetectListener listener);
}
