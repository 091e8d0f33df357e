// Stand-in for the Aliyun short-video SDK (not served). Creates thumbnail fetchers; requests answer with an error since no frames can be decoded.
package com.aliyun.svideosdk.common.impl;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;

public class AliyunThumbnailFetcherFactory {
    public static final int ERROR_NOT_SUPPORTED = -1;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new AliyunIThumbnailFetcher() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public int fromConfigJson(String configPath) {
                return 0;
            }

            @Override
            public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
                return 0;
            }

            @Override
            public void setFastMode(boolean fastMode) {
            }

            @Override
            public int requestThumbnailImage(long[] times, OnThumbnailCompletion callback) {
                if (callback != null) {
                    handler.post(() -> callback.onError(ERROR_NOT_SUPPORTED));
                }
                return 0;
            }

            @Override
            public void release() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
