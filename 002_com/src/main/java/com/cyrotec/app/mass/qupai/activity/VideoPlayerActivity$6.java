/*
 * Completion listener set together with the data source. It shows the replay overlay and clears
 * isPrepared, so it acts once per prepared run. Completions with an unknown video size or no
 * prepared run are ignored.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoPlayerActivity$6 implements MediaPlayer.OnCompletionListener {

    final  VideoPlayerActivity activity;

    VideoPlayerActivity$6(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.videoHeight == 0 || activity.videoWidth == 0) {
            return;
        }
        if (!activity.isPrepared) {
            return;
        }
        activity.replayView.setVisibility(View.VISIBLE);
        activity.isPrepared = false;
    }
}
