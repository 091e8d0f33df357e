package com.aliyun.aliyunface.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.aliyunface.ToygerConst;
import com.aliyun.aliyunface.ui.OcrGuideFaceActivity;

/**
 * Face verification for a certify id issued by the server: opens the guide and face pages and
 * answers the callback once. Without the face engine the face page cannot capture, so every
 * verification ends with CODE_SYSTEM_ERROR (not verified); 1003 is the user's cancel.
 */
public class ZIMFacade {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_SYSTEM_ERROR = 1001;
    public static final int CODE_USER_CANCEL = 1003;

    private static ZIMCallback pending;
    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /**
     * Prepares the face component for this context.
     */
    public static void install(Context context) {
    }

    /**
     * The device and SDK facts the server needs to issue a certify id.
     */
    public static String getMetaInfos(Context context) {
        return "{\"bioMetaInfo\":\"" + ToygerConst.TOYGER_BIO_META_INFO + "\",\"zimVer\":\""
                + ToygerConst.TOYGER_ZIM_VERSION + "\"}";
    }

    public void verify(String certifyId, boolean useVideo, ZIMCallback callback) {
        finishPending(CODE_USER_CANCEL, "replaced by a new verification");
        pending = callback;
        Intent intent = new Intent(context, OcrGuideFaceActivity.class);
        intent.putExtra("certifyId", certifyId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Answers the pending verification, once.
     */
    public static void finishPending(int code, String reason) {
        final ZIMCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        final ZIMResponse response = new ZIMResponse();
        response.code = code;
        response.reason = reason;
        response.msg = code == CODE_USER_CANCEL ? "用户取消" : "认证失败";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(response);
            }
        });
    }
}
