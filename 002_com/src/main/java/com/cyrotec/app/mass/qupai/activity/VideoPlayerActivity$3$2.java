/*
 * Shows a download-failed toast and closes the player page. The download error callback posts it
 * with a short delay through the preview image.
 */
package com.cyrotec.app.mass.qupai.activity;

import com.cyrotec.app.mass.qupai.QupaiMiniApplication;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class VideoPlayerActivity$3$2 implements Runnable {

    final  VideoPlayerActivity$3 downloadListener;

    VideoPlayerActivity$3$2(VideoPlayerActivity$3 downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void run() {
        ToastUtil.show(QupaiMiniApplication.getInstance().getString(R.string.video_download_failed));
        this.downloadListener.activity.finish();
    }
}
