/*
 * Task posted from prepareVideo when setting the data source fails; it shows the
 * video_loading_failed toast, loading the string through the application instance because the
 * activity is already finishing.
 */
package com.cyrotec.app.mass.qupai.activity;

import com.cyrotec.app.mass.qupai.QupaiMiniApplication;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class VideoReviewActivity$4 implements Runnable {
    final VideoReviewActivity activity;

    VideoReviewActivity$4(VideoReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(QupaiMiniApplication.getInstance().getString(R.string.video_loading_failed));
    }
}
