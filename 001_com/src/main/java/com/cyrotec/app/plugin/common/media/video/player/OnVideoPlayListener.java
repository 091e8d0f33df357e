package com.cyrotec.app.plugin.common.media.video.player;

/**
 * 用于监听视频播放或者暂停
 */
public interface OnVideoPlayListener {
    /**
     * 在视频开始播放时回调方法
     */
    void onStart();

    /**
     * 在视频暂停播放时回调方法
     */
    void onPause();
}
