/*
 * Completion listener installed by the play click, replacing the earlier one; it shows the replay
 * overlay on every completion, with no size or isPrepared check.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoReviewActivity$9 implements MediaPlayer.OnCompletionListener {
    final VideoReviewActivity activity;

    VideoReviewActivity$9(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.replayLayout.setVisibility(View.VISIBLE);
    }
}
