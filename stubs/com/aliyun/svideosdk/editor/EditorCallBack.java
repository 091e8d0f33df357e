// Stand-in for the Aliyun short-video SDK (not served): editor playback callbacks.
package com.aliyun.svideosdk.editor;

public interface EditorCallBack {
    void onEnd(int result);

    void onError(int errorCode);

    int onCustomRender(int srcTextureID, int width, int height, long frameTime);

    int onTextureRender(int textureID, int width, int height, long timestamp);

    void onPlayProgress(long currPosition, long duration);

    void onDataReady();

    default void onPlayStateChanged(boolean playing) {
    }
}
