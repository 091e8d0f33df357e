package com.cyrotec.app.sdk.media.recorder;

import android.content.Context;

import com.cyrotec.app.sdk.media.recorder.interfaces.IRecorder;
import com.cyrotec.app.sdk.media.recorder.ymtinternal.TxRecorder;

public class RecorderFactory {
    /**
     * 创建录制器（腾讯云短视频录制）
     */
    public static IRecorder createRecorder(Context context) {
        return new TxRecorder(context);
    }
}
