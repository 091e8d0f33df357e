/*
 * Handles the exit dialog's confirm button: it dismisses the dialog and leaves through doBack, so
 * onDestroy sends the cancellation result.
 */
package com.lorritor.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class SuperActivity$3 implements DialogInterface.OnClickListener {

    final SuperActivity activity;

    SuperActivity$3(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        dialog.dismiss();
        this.activity.doBack();
    }

}
