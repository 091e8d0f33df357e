package com.cyrotec.app.sdk.media.uploader.ymtinternal.tx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Publishes a local video to the cloud video service for one user. The cloud upload service is
 * not part of this build, so a publish checks its parameters and then reports, on the main
 * thread, that the upload could not be done; callers take their failure path.
 */
public class TXUGCPublish {
    /**
     * 参数错误
     */
    public static final int ERR_PARAM = 1001;
    /**
     * 上传服务不可用
     */
    public static final int ERR_SERVICE = 1002;

    private final Context context;
    private final String customerId;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TXUGCPublish(Context context, String customerId) {
        this.context = context;
        this.customerId = customerId;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * @return 0 when the publish started, else the error code (also sent to the listener)
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)
                || !new File(param.videoPath).exists()) {
            result.retCode = ERR_PARAM;
            result.descMsg = "上传参数错误";
        } else {
            result.retCode = ERR_SERVICE;
            result.descMsg = "视频上传服务不可用";
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPublishComplete(result);
            }
        });
        return result.retCode == ERR_PARAM ? ERR_PARAM : 0;
    }
}
