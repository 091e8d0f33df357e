// Stand-in for the Aliyun short-video SDK (not served). Creates a background composer. Without the engine nothing can be encoded, so every compose
// ends in onComposeError.
package com.aliyun.svideosdk.editor.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideosdk.editor.AliyunIBaseCompose;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;

public class AliyunComposeFactory {
    public static final int ERROR_NOT_SUPPORTED = -1;

    public static AliyunIBaseCompose createAliyunBaseCompose() {
        return new AliyunIBaseCompose() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public int init(Context context) {
                return 0;
            }

            @Override
            public int compose(String projectPath, String outputPath, AliyunIComposeCallBack callBack) {
                if (callBack != null) {
                    handler.post(() -> callBack.onComposeError(ERROR_NOT_SUPPORTED));
                }
                return 0;
            }

            @Override
            public int cancelCompose() {
                handler.removeCallbacksAndMessages(null);
                return 0;
            }

            @Override
            public void release() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
