/*
 * Task that checkAndPlay posts with a 300 ms delay; it asks the shared VideoPlayerManager to play
 * through the player registered in initMediaPlayer.
 */
package com.cyrotec.app.mass.qupai.activity;

class VideoReviewActivity$7 implements Runnable {
    final VideoReviewActivity activity;

    VideoReviewActivity$7(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.playerManager.playVideo();
    }
}
