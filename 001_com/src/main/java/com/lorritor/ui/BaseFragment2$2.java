/*
 * Dialog button handler that records the click for analytics, cancels the dialog, then calls the
 * fragment's onResumeCheck.
 */
package com.lorritor.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class BaseFragment2$2 implements DialogInterface.OnClickListener {

  final BaseFragment2 fragment;

  BaseFragment2$2(BaseFragment2 fragment1) {
    fragment = fragment1;
  }

  public void onClick(DialogInterface dialog, int which) {
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);;
    dialog.cancel();
    fragment.onResumeCheck();
  }
}
