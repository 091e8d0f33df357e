// Stand-in for the Aliyun short-video SDK (not served): recorder callbacks.
package com.aliyun.svideosdk.common.callback.recorder;

public interface OnRecordCallback {
    void onClipComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onError(int errorCode);

    void onInitReady();

    void onMaxDuration();

    void onProgress(long duration);
}
