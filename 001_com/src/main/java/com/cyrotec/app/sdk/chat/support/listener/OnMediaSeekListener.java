package com.cyrotec.app.sdk.chat.support.listener;

/**
 * 用于拖动进度的监听器
 */

public interface OnMediaSeekListener {
    /**
     * @return 当前媒体播放的位置
     */
    int getCurrentPosition();

    /**
     * 告诉媒体播放器跳转到的位置
     *
     * @param progress 要跳转到的进度
     */
    void seekTo(int progress);
}
