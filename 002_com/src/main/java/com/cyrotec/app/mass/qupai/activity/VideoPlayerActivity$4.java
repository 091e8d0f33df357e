/*
 * Shows the video-loading-failed toast. setVideoSource posts it to the preview image's queue when
 * setting the data source throws.
 */
package com.cyrotec.app.mass.qupai.activity;

import com.cyrotec.app.mass.qupai.QupaiMiniApplication;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class VideoPlayerActivity$4 implements Runnable {
    final  VideoPlayerActivity activity;

    VideoPlayerActivity$4(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ToastUtil.show(QupaiMiniApplication.getInstance().getString(R.string.video_loading_failed));
    }
}
