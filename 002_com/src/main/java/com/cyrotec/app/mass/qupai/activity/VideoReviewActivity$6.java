/*
 * First completion listener, set in prepareVideo. It shows the replay overlay only for a prepared
 * video of non-zero size, and clears isPrepared so that a repeated completion shows it just once.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoReviewActivity$6 implements MediaPlayer.OnCompletionListener {
    final VideoReviewActivity activity;

    VideoReviewActivity$6(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.activity.videoHeight != 0 && this.activity.videoWidth != 0 && this.activity.isPrepared) {
            this.activity.replayLayout.setVisibility(View.VISIBLE);
            this.activity.isPrepared = false;
        }
    }
}
