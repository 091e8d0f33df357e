/*
 * Starts playback through the shared player manager. startPlaybackIfExists posts it 300 ms later.
 */
package com.cyrotec.app.mass.qupai.activity;

class VideoPlayerActivity$7 implements Runnable {

    final  VideoPlayerActivity activity;

    VideoPlayerActivity$7(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.playerManager.playVideo();
    }
}
