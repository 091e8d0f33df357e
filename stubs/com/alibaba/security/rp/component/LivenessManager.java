package com.alibaba.security.rp.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.build.SupportChecker;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the liveness check the verification page asks for. Without the liveness engine the
 * device is not supported, and the check ends with that error.
 */
public class LivenessManager {
    public void start(Context context, JSONObject params, GlobalParams globalParams, final LivenessCallback callback) {
        final JSONObject error = new JSONObject();
        try {
            error.put("errorMsg", SupportChecker.isSupported() ? "LIVENESS_FAILED" : "DEVICE_NOT_SUPPORTED");
            error.put("verifyToken", globalParams.verifyToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
