/*
 * Dialog button handler that records the click for analytics, dismisses the dialog without the
 * cancel path, so no cancel listener runs, and finishes the host activity.
 */
package com.lorritor.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class BaseFragment2$8 implements DialogInterface.OnClickListener {

  final BaseFragment2 fragment;

  BaseFragment2$8(BaseFragment2 fragment1) {
    fragment = fragment1;
  }

  public void onClick(DialogInterface dialog, int which) {
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);;
    dialog.dismiss();
    fragment.activity.finish();
  }
}
