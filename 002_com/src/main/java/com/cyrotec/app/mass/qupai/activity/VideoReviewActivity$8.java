/*
 * Completion listener installed by the replay click, replacing the first one; it shows the replay
 * overlay on every completion without checking size or isPrepared.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoReviewActivity$8 implements MediaPlayer.OnCompletionListener {
    final VideoReviewActivity activity;

    VideoReviewActivity$8(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.replayLayout.setVisibility(View.VISIBLE);
    }
}
