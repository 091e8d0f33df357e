/*
 * Runs on the UI thread once the player is prepared. It marks the activity prepared, hides the
 * replay overlay and the preview, and reads the real video size. It then resizes the surface when
 * that size differs from the default and starts playback. If the video reports a width or height
 * of 0, it is not started and the spinner stays visible.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;

class VideoPlayerActivity$5$1 implements Runnable {

    final  VideoPlayerActivity$5 preparedListener;

    final  MediaPlayer mp;

    VideoPlayerActivity$5$1(VideoPlayerActivity$5 preparedListener, MediaPlayer mp) {
        this.preparedListener = preparedListener;
        this.mp = mp;
    }

    public void run() {
        // isPrepared gates the first completion listener, which shows the replay overlay only
        // after a prepared run.
        this.preparedListener.activity.isPrepared = true;
        this.preparedListener.activity.replayView.setVisibility(View.GONE);
        this.preparedListener.activity.previewImage.setVisibility(View.GONE);
        this.preparedListener.activity.videoWidth = this.preparedListener.activity.mediaPlayer.getVideoWidth();
        this.preparedListener.activity.videoHeight = this.preparedListener.activity.mediaPlayer.getVideoHeight();
        if (this.preparedListener.activity.videoWidth != 0 && this.preparedListener.activity.videoHeight != 0) {
            if (this.preparedListener.activity.videoWidth != VideoPlayerManager.defaultVideoWidth()
                    || this.preparedListener.activity.videoHeight
                    != VideoPlayerManager.defaultVideoHeight()) {
                // For example, a 1280x720 video on a 1080 screen gives 1080*720/1280 = 607,
                // floored from 607.5.
                this.preparedListener.activity.videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.getScreenWidth() * this.preparedListener.activity.videoHeight / this.preparedListener.activity.videoWidth);
                // Only the surface gets the new params here, because the preview has just been
                // hidden.
                this.preparedListener.activity.surfaceView.setLayoutParams(this.preparedListener.activity.videoLayoutParams);
            }
            if (this.preparedListener.activity.videoHeight != 0 && this.preparedListener.activity.videoWidth != 0) {
                this.preparedListener.activity.loadingBar.setVisibility(View.GONE);
                // mp is the player this listener was set on, which is the activity's mediaPlayer.
                this.mp.start();
            }
        }
    }
}
