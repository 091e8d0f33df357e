package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;

class VideoPlayerActivity$5$1 implements Runnable {

    final  VideoPlayerActivity$5 this$1;

    final  MediaPlayer val$mp;

    VideoPlayerActivity$5$1(VideoPlayerActivity$5 val, MediaPlayer player) {
        this.this$1 = val;
        this.val$mp = player;
    }

    /**
     * UI-thread part of onPrepared. isPrepared lets the completion listener show replay once.
     */
    public void run() {
        this.this$1.activity.isPrepared = true;
        this.this$1.activity.replayView.setVisibility(View.GONE);
        this.this$1.activity.previewImage.setVisibility(View.GONE);
        this.this$1.activity.videoWidth = this.this$1.activity.mediaPlayer.getVideoWidth();
        this.this$1.activity.videoHeight = this.this$1.activity.mediaPlayer.getVideoHeight();
        // A zero width or height means no resize and no start.
        if (this.this$1.activity.videoWidth != 0 && this.this$1.activity.videoHeight != 0) {
            if (this.this$1.activity.videoWidth != VideoPlayerManager.defaultVideoWidth()
                    || this.this$1.activity.videoHeight
                    != VideoPlayerManager.defaultVideoHeight()) {
                // -1 is MATCH_PARENT. For example, a 1280x720 video on a 1080 screen gives
                // 1080*720/1280 = 607, floored from 607.5.
                this.this$1.activity.videoLayoutParams = new FrameLayout.LayoutParams(-1,
                        DisplayUtil.getScreenWidth() * this.this$1.activity.videoHeight / this.this$1.activity.videoWidth);
                this.this$1.activity.surfaceView.setLayoutParams(this.this$1.activity.videoLayoutParams);
            }
            if (this.this$1.activity.videoHeight != 0 && this.this$1.activity.videoWidth != 0) {
                this.this$1.activity.loadingBar.setVisibility(View.GONE);
                // Playback starts only once the size is known.
                this.val$mp.start();
            }
        }
    }
}
