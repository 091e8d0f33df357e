/*
 * Holds one MediaPlayer supplied through setMediaPlayer and runs play, resume, replay and release
 * on it; these do nothing while no player is set. defaultVideoWidth and defaultVideoHeight read
 * the qupai config string from ClientConfigManager and fall back to 320 by 240.
 */
package com.cyrotec.app.plugin.common.manager;

import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoPlayerManager {

    private static VideoPlayerManager instance;
    private @Nullable MediaPlayer mediaPlayer;
    private static final int DEFAULT_VIDEO_WIDTH = 320;
    private static final int DEFAULT_VIDEO_HEIGHT = 240;

    /**
     * Splits the config on x and uses the second part when there are at least four parts, so
     * 640x480xAxB gives 480. Fewer parts, an empty config or a non-numeric second part leave 240.
     */
    public static int defaultVideoHeight() {
        int height = DEFAULT_VIDEO_HEIGHT;
        String qupaiConfig = ClientConfigManager.getQupaiConfigs();
        if (!TextUtils.isEmpty(qupaiConfig)) {
            try {
                String[] configString = qupaiConfig.split("x");
                if (configString.length >= 4) {
                    height = Integer.parseInt(configString[1]);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/VideoPlayerManager");
                e.printStackTrace();
            }
        }
        return height;
    }

    /**
     * Same parsing as defaultVideoHeight but takes the first part, so 640x480xAxB gives 640; in
     * the other cases the result is 320.
     */
    public static int defaultVideoWidth() {
        int width = DEFAULT_VIDEO_WIDTH;
        String qupaiConfig = ClientConfigManager.getQupaiConfigs();
        if (!TextUtils.isEmpty(qupaiConfig)) {
            try {
                String[] configString = qupaiConfig.split("x");
                if (configString.length >= 4) {
                    width = Integer.parseInt(configString[0]);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/VideoPlayerManager");
                e.printStackTrace();
            }
        }
        return width;
    }

    private VideoPlayerManager() {

    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Seeks to seekWhen in milliseconds, then starts. MediaPlayer throws IllegalStateException if
     * called in a state that does not allow this, and the exception goes to the caller.
     */
    public void continuePlayingVideo(int seekWhen) throws IllegalStateException {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.seekTo(seekWhen);
        mediaPlayer.start();
    }

    /**
     * Prepares synchronously before starting, so the player must already have its data source. Any
     * failure, including a bad state, is logged and shown to the user as an unable-to-play toast.
     */
    public void playVideo() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/VideoPlayerManager");
            if (e.getMessage() != null) {
                LogUtil.logDevOnly(e.getMessage());
            }
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.unable_to_play_video));
        }
    }

    /**
     * Errors from the playing check or from stop are logged and release still runs. Clearing the
     * field makes later calls do nothing until a new player is set.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/VideoPlayerManager");
            }

            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pauses a playing player, seeks to 0 and starts again. Unlike playVideo, it neither prepares
     * nor catches exceptions.
     */
    public void replayVideo() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

}
