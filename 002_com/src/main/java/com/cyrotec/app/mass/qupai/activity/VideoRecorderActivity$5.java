/*
 * Handles the recorder's stop result requested by finshRecording and clears finishing in both
 * cases. Success with an output file tears down the camera, saves the thumbnail and opens
 * VideoReviewActivity with request code 1; failure finishes with result -100.
 */
package com.cyrotec.app.mass.qupai.activity;

import com.cyrotec.app.mass.qupai.common.YmtVideoRecorder;
import com.cyrotec.app.plugin.common.util.DialogHelper;

class VideoRecorderActivity$5
  implements YmtVideoRecorder.onRecorderCompele {

  VideoRecorderActivity$5(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void recorderCompelete() {
        activity.finishing = false;
        if (activity.recorder.getOutputFile() != null) {
            activity.resetCamera();
            activity.saveThumbnail(activity.videoPath);
            DialogHelper.dismissDialog();
            // The duration is ticks over ten, so 45 ticks pass "4.5".
            activity.startActivityForResult(VideoReviewActivity.getIntent2Me(activity, activity.videoPath, activity.thumbnailPathFor(activity.videoPath), activity.recordedTicks * 1.0 / 10.0 + ""), 1);
        }
    }

    @Override
    public void recorderFail() {
        activity.finishing = false;
        activity.setResult(-100);
        activity.finish();
    }

    final VideoRecorderActivity activity;
}
