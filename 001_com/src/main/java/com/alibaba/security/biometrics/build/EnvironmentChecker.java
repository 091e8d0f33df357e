package com.alibaba.security.biometrics.build;

import android.os.Bundle;

/**
 * Whether the device can run the face check; the reason code when it cannot.
 */
public interface EnvironmentChecker {
    boolean check(Bundle data);

    int getErrorCode();
}
