/*
 * Runs the prepared-player work on the UI thread. It marks the activity prepared, hides the replay
 * and preview overlays, and records the video size. It then resizes the surface to the video's
 * aspect ratio and starts playback only when both dimensions are non-zero.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;

class VideoReviewActivity$5$1 implements Runnable {
    final VideoReviewActivity$5 preparedListener;
    final MediaPlayer player;

    VideoReviewActivity$5$1(VideoReviewActivity$5 preparedListener, MediaPlayer player) {
        this.preparedListener = preparedListener;
        this.player = player;
    }

    @Override
    public void run() {
        // Set before anything else so the first completion listener can show the replay overlay.
        this.preparedListener.activity.isPrepared = true;
        this.preparedListener.activity.replayLayout.setVisibility(View.GONE);
        this.preparedListener.activity.previewImage.setVisibility(View.GONE);
        this.preparedListener.activity.videoWidth = this.preparedListener.activity.mediaPlayer.getVideoWidth();
        this.preparedListener.activity.videoHeight = this.preparedListener.activity.mediaPlayer.getVideoHeight();
        // If the size matches the manager's default, the square layout from initPageViews is kept.
        if (!(this.preparedListener.activity.videoWidth == VideoPlayerManager.defaultVideoWidth() && this.preparedListener.activity.videoHeight == VideoPlayerManager.defaultVideoHeight())) {
            // A zero dimension would divide by zero below, so the surface falls back to a square
            // box as wide as the screen.
            if (this.preparedListener.activity.videoHeight == 0 || this.preparedListener.activity.videoWidth == 0) {
                this.preparedListener.activity.videoLayoutParams = new FrameLayout.LayoutParams(-1, DisplayUtil.getScreenWidth());
            } else {
                // The screen width is scaled by height/width, multiplying first to keep integer
                // precision; for example, screen 1080 and video 720x1280 give 1080*1280/720 =
                // 1920.
                this.preparedListener.activity.videoLayoutParams = new FrameLayout.LayoutParams(-1, (DisplayUtil.getScreenWidth() * this.preparedListener.activity.videoHeight) / this.preparedListener.activity.videoWidth);
            }
            this.preparedListener.activity.surfaceView.setLayoutParams(this.preparedListener.activity.videoLayoutParams);
        }
        // With a zero dimension the player stays prepared but is never started here.
        if (this.preparedListener.activity.videoHeight != 0 && this.preparedListener.activity.videoWidth != 0) {
            this.player.start();
        }
    }
}
