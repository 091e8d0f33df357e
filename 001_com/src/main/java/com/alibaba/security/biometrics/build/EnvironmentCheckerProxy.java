/*
 * Picks one checker at construction, the rotation checker when DisplayUtil reports rotation mode
 * and the camera checker otherwise, and forwards check() and getErrorCode() to it.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;

public class EnvironmentCheckerProxy implements EnvironmentChecker {
    EnvironmentChecker checker;

    public EnvironmentCheckerProxy(Context context) {
        // The mode is read once here, so a later change of mode does not switch the checker.
        if (DisplayUtil.isRotationMode()) {
            checker = new RotationEnvironmentChecker(context);
        } else {
            checker = new CameraEnvironmentChecker(context);
        }
    }

    @Override
    public int getErrorCode() {
        return checker.getErrorCode();
    }

    @Override
    public boolean check(Bundle data) {
        return checker.check(data);
    }
}
