// Stand-in for the Aliyun short-video SDK (not served): editor playback callbacks.
package com.aliyun.svideosdk.editor;

public abstract class EditorCallBack {
    public abstract void onEnd(int result);

    public abstract void onError(int errorCode);

    public abstract int onCustomRender(int srcTextureID, int width, int height, long frameTime);

    public abstract int onTextureRender(int textureID, int width, int height, long timestamp);

    public abstract void onPlayProgress(long currPosition, long duration);

    public abstract void onDataReady();

    public void onPlayStateChanged(boolean playing) {
    }
}
