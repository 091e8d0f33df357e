package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.AuthActivity;

/**
 * The face liveness screen. The liveness engine is not part of this build, so the check fails
 * at once with code 170 (device not supported).
 */
public class FaceLivenessActivity extends AuthActivity {
    public static final int ERROR_NOT_SUPPORTED = 170;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("活体检测暂不可用");
        setContentView(text);
        sendResponse(ERROR_NOT_SUPPORTED);
    }
}
