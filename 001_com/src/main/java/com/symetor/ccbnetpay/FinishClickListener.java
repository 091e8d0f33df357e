/*
 * Dialog click listener that reports the click to the Sensors analytics helper, then finishes the
 * H5PayActivity it was given.
 */
package com.symetor.ccbnetpay;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 对话框点击后结束页面
 */
class FinishClickListener implements android.content.DialogInterface.OnClickListener {
    final H5PayActivity activity;

    FinishClickListener(H5PayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is reported before the activity finishes.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        activity.finish();
    }
}
