/*
 * Describes a video player that the rest of the app drives without using the vendor SDK directly.
 * Callers start, pause, resume, seek and stop a url, set looping, mute, rotation and fill mode,
 * read size and timing values, and get events through one IPlayerCallback. VideoPlayerFactory
 * supplies TxPlayer as the implementation.
 */
package com.cyrotec.app.sdk.media.video;

import android.view.View;

import com.cyrotec.app.sdk.media.video.config.VideoPlayerConfig;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;

public interface IPlayer {
    float getBufferDuration();

    float getCurrentPlaybackTime();

    float getDuration();

    int getHeight();

    float getPlayableDuration();

    /**
     * In TxPlayer this returns the rounded duration after playback has ended and the rounded
     * current position before that.
     */
    float getTotalPlayDuration();

    String getVideoPath();

    int getWidth();

    boolean isPlaying();

    void pause();

    void resume();

    void seek(int i);

    void setAutoPlay(boolean autoPlay);

    void setConfig(VideoPlayerConfig videoPlayerConfig);

    void setLoop(boolean loop);

    void setMute(boolean mute);

    void setPlayerCallback(IPlayerCallback iPlayerCallback);

    void setPlayerView(View view);

    void setRenderMode(int i);

    void setRenderRotation(int i);

    /**
     * 播放
     *
     * @param url 播放资源
     */
    void startPlay(String url);

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 停止播放
     *
     * @param clearLastFrame 是否清除最后一帧
     */
    void stopPlay(boolean clearLastFrame);

}
