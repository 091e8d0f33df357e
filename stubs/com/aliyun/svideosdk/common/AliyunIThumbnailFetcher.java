// Stand-in for the Aliyun short-video SDK (not served). Video thumbnails. Without the engine every request reports an error.
package com.aliyun.svideosdk.common;

import android.graphics.Bitmap;

import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {
    enum CropMode {
        Mediate, TOP, BOTTOM
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap bitmap, long timestamp, int index);

        void onError(int errorCode);
    }

    int fromConfigJson(String configPath);

    int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    void setFastMode(boolean fastMode);

    int requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    void release();
}
