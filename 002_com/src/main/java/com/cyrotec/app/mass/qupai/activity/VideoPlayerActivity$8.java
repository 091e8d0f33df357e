/*
 * Completion listener installed when the user taps replay. It shows the replay overlay on every
 * completion, without the isPrepared check of the first listener.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoPlayerActivity$8 implements MediaPlayer.OnCompletionListener {

    final  VideoPlayerActivity activity;

    VideoPlayerActivity$8(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mp) {
        activity.replayView.setVisibility(View.VISIBLE);
    }
}
