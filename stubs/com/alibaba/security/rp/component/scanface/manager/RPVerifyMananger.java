package com.alibaba.security.rp.component.scanface.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.rp.component.scanface.AuditResultCallback;

/**
 * Runs the face scan of a verification. The face engine is not part of this build: the scan
 * ends unverified (status -1).
 */
public class RPVerifyMananger {
    public static final int STATUS_NOT_VERIFIED = -1;

    public static void startVerify(Context context, String verifyToken, String localModelPath, final AuditResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditStatus(STATUS_NOT_VERIFIED);
            }
        });
    }
}
