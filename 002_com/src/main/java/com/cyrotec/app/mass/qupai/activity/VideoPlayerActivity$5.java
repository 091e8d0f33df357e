/*
 * Prepared listener for the activity's player. It only logs, then hands the view and start work to
 * the UI thread, whatever thread the callback arrives on.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;

import com.cyrotec.app.util.LogUtil;

class VideoPlayerActivity$5 implements MediaPlayer.OnPreparedListener {

    final  VideoPlayerActivity activity;

    VideoPlayerActivity$5(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        LogUtil.wmx("mediaPlayer onPrepared");
        activity.runOnUiThread(new VideoPlayerActivity$5$1(this, mediaPlayer));
    }

}
