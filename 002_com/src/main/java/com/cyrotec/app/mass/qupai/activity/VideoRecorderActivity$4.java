/*
 * Listens on the tips dialog shown by broadcastRecordDone on a slow network; dismissing it returns
 * path, thumbnail and duration through finishWithResult.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.DialogInterface;

class VideoRecorderActivity$4
  implements DialogInterface.OnDismissListener {

  VideoRecorderActivity$4(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finishWithResult();
    }

    final VideoRecorderActivity activity;

    
}
