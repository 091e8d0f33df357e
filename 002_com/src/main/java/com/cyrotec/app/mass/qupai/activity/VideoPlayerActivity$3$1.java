/*
 * Runs on the UI thread when the download starts. It shows the preview image and the loading
 * spinner while the file arrives.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

class VideoPlayerActivity$3$1 implements Runnable {

    final  VideoPlayerActivity$3 downloadListener;

    VideoPlayerActivity$3$1(VideoPlayerActivity$3 downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        this.downloadListener.activity.previewImage.setVisibility(View.VISIBLE);
        this.downloadListener.activity.loadingBar.setVisibility(View.VISIBLE);
    }
}
