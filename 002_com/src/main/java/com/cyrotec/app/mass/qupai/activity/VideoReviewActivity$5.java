/*
 * Prepared callback that logs the event and passes the layout and start work to runOnUiThread,
 * which runs it at once if already on the UI thread and otherwise queues it.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.media.MediaPlayer;

import com.cyrotec.app.util.LogUtil;

class VideoReviewActivity$5 implements MediaPlayer.OnPreparedListener {
    final VideoReviewActivity activity;

    VideoReviewActivity$5(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogUtil.wmx("mediaPlayer onPrepared");
        this.activity.runOnUiThread(new VideoReviewActivity$5$1(this, mediaPlayer));
    }
}
