/*
 * Adapts the Tencent TXVodPlayer to IPlayer, and most methods pass straight through to the one
 * player built in the constructor. startPlay records the url, clears the finished flag and may log
 * the duration. The listener from setPlayerCallback forwards each net status and play event with
 * this wrapper as the player, then marks playback finished on PLAY_END. That flag lets
 * getTotalPlayDuration report the full length after the end and the current position before it.
 */
package com.cyrotec.app.sdk.media.video.ymtinternal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.liteav.txcvodplayer.renderer.TextureRenderView;
import com.tencent.mars.xlog.Log;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.config.VideoPlayerConfig;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;
import com.cyrotec.app.stat.VideoLogUtil;

public class TxPlayer implements IPlayer {

    /**
     * Set once a PLAY_END event is seen; cleared when startPlay starts a new url.
     */
    private boolean isPlayFinish = false;

    /**
     * Set by every startPlay call, even for a null or empty url that plays nothing.
     */
    private String videoPath;
    
    private final TXVodPlayer vodPlayer;
    
    public TxPlayer(Context context) {
        vodPlayer = new TXVodPlayer(context);
    }

    /**
     * This runs only after the callback has handled the event, so inside the PLAY_END handler
     * isPlayFinish is still false. It also runs only when a callback is set, so with no callback
     * the flag never becomes true.
     */
    private void setEventInfo(int event) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            isPlayFinish = true;
        }
    }

    @Override
    public float getBufferDuration() {
        return vodPlayer.getBufferDuration();
    }

    @Override
    public float getCurrentPlaybackTime() {
        return vodPlayer.getCurrentPlaybackTime();
    }

    @Override
    public float getDuration() {
        // The value is rounded to the nearest whole number but stays a float, so 12.6 becomes
        // 13.0.
        return Math.round(vodPlayer.getDuration());
    }

    @Override
    public int getHeight() {
        return vodPlayer.getHeight();
    }

    @Override
    public float getPlayableDuration() {
        return vodPlayer.getPlayableDuration();
    }

    /***
     * 播放完成时播放总时长为视频时长;
     * 否则为当前已播放到的位置。
     */
    @Override
    public float getTotalPlayDuration() {
        if (vodPlayer != null) {
            // Both values are rounded. For example, with a duration of 30.4 and a position of
            // 12.6, this returns 13 while playing and 30 after PLAY_END. A duration under 0.5
            // rounds to 0 and returns 0 whatever the position.
            int duration = Math.round(vodPlayer.getDuration());
            int position = Math.round(vodPlayer.getCurrentPlaybackTime());
            if (duration == 0) {
                return 0f;
            }
            return isPlayFinish ? duration : position;
        }
        return 0f;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public int getWidth() {
        return vodPlayer.getWidth();
    }

    @Override
    public boolean isPlaying() {
        return vodPlayer.isPlaying();
    }

    @Override
    public void pause() {
        vodPlayer.pause();
    }

    @Override
    public void resume() {
        vodPlayer.resume();
    }

    @Override
    public void seek(int time) {
        vodPlayer.seek(time);
    }

    /** 设置自动播放 */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        vodPlayer.setAutoPlay(autoPlay);
    }

    @Override
    public void setConfig(VideoPlayerConfig videoPlayerConfig) {
        // A null config leaves the player's current settings as they are, and a non-null one
        // replaces them with a fresh TXVodPlayConfig.
        if (videoPlayerConfig != null) {
            TXVodPlayConfig playConfig = new TXVodPlayConfig();
            playConfig.setMediaType(3);
            vodPlayer.setConfig(playConfig);
        }
    }

    /** 设置循环播放 */
    @Override
    public void setLoop(boolean mode) {
        vodPlayer.setLoop(mode);
    }

    /** 设置静音 */
    @Override
    public void setMute(boolean mute) {
        vodPlayer.setMute(mute);
    }

    @Override
    public void setPlayerCallback(final IPlayerCallback playerCallback) {
        // The wrapper passes TxPlayer.this instead of the raw TXVodPlayer, so callbacks can call
        // back through IPlayer. A null callback still installs a listener, which then ignores
        // every event.
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onNetStatus(TXVodPlayer player, Bundle bundle) {
                if (playerCallback != null) {
                    playerCallback.onNetStatus(TxPlayer.this, bundle);
                }
            }

            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
                if(playerCallback != null){
                   Log.e("vod","vod---");
                   playerCallback.onPlayEvent(TxPlayer.this, event, bundle);
                   setEventInfo(event);
                }
            }
        });
    }

    @Override
    public void setPlayerView(View view) {
        // Views of any other type are ignored without error, and nothing is rendered.
        if (view instanceof TXCloudVideoView) {
            vodPlayer.setPlayerView((TXCloudVideoView)view);
        } else if (view instanceof TextureRenderView) {
            vodPlayer.setPlayerView((TextureRenderView)view);
        }
    }

    /** 图像填充方式 */
    @Override
    public void setRenderMode(int mode) {
        vodPlayer.setRenderMode(mode);
    }

    /** 画面旋转角度 */
    @Override
    public void setRenderRotation(int rotation) {
        vodPlayer.setRenderRotation(rotation);
    }

    /**
     * 播放
     *
     * @param url 播放资源
     */
    @Override
    public void startPlay(String url) {
        videoPath = url;
        // A null or empty url stores the path but does not start playback or reset isPlayFinish.
        if (!TextUtils.isEmpty(url)) {
            isPlayFinish = false;
            vodPlayer.startVodPlay(url);
            // The play-info event is logged only if the duration is already known and positive
            // right after the start call. Otherwise nothing is logged for this url.
            if (vodPlayer.getDuration() > 0) {
                VideoLogUtil.getInstance().addVideoPlayInfoEvent((long) vodPlayer.getDuration(), videoPath);
            }
        }
    }

    /**
     * 停止播放并清除最后一帧
     */
    @Override
    public void stopPlay() {
        // The no-argument form clears the last frame, while SingleVideoPlayer always calls
        // stopPlay(false) to keep it on screen.
        stopPlay(true);
    }

    /**
     * 停止播放
     *
     * @param clearLastFrame 是否清除最后一帧
     */
    @Override
    public void stopPlay(boolean clearLastFrame) {
        vodPlayer.stopPlay(clearLastFrame);
    }

}
