/*
 * Ends the player page with RESULT_OK and has_removed_recorded set to true, so the launching
 * screen learns that the recorded video was removed.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.app.Activity;
import android.content.Intent;

class VideoPlayerActivity$11 implements Runnable {

    final  VideoPlayerActivity activity;

    VideoPlayerActivity$11(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent();
        intent.putExtra(VideoPlayerActivity.EXTRA_HAS_REMOVED_RECORDED, true);
        // setResult comes before finish, so the result is set when the activity finishes.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
