/*
 * Posted for a review result other than RESULT_OK; it discards the take and reopens the camera
 * through discardRecording.
 */
package com.cyrotec.app.mass.qupai.activity;

class VideoRecorderActivity$3
  implements Runnable {

  VideoRecorderActivity$3(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.discardRecording();
    }

    final VideoRecorderActivity activity;
}
