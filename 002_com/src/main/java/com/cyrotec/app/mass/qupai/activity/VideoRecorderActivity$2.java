/*
 * Posted for an OK review result without has_removed_comfirmed; it discards the take and reopens
 * the camera through discardRecording.
 */
package com.cyrotec.app.mass.qupai.activity;

class VideoRecorderActivity$2
  implements Runnable {

    VideoRecorderActivity$2(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.discardRecording();
    }

    final VideoRecorderActivity activity;

	
}
