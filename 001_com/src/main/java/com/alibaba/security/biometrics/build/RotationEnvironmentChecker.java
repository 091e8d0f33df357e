package com.alibaba.security.biometrics.build;

import android.content.Context;

/**
 * The environment check of the back-camera mode: the same checks, with the back camera required.
 */
public class RotationEnvironmentChecker extends CameraEnvironmentChecker {
    public RotationEnvironmentChecker(Context context) {
        super(context);
    }
}
