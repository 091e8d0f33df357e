/*
 * Dialog button handler for the denied camera permission case: it records the click for analytics,
 * logs the close, then gives the host activity a fixed failure response as JSON and finishes it.
 */
package com.lorritor.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.lorritor.module.BaseResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class BaseFragment2$1 implements DialogInterface.OnClickListener {

  final BaseFragment2 fragment;

  BaseFragment2$1(BaseFragment2 fragment1) {
    fragment = fragment1;
  }

  public void onClick(DialogInterface dialog, int which) {
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);;
    Log.e("faceAuthSimple", "cloase @ showPermissionDeniedDialog");
    BaseResponse resp = new BaseResponse("{\"ret_code\":\"900011\",\"ret_msg\":\"获取相机权限失败\"}");
    fragment.activity.finishWithResult(resp.toJson());
    fragment.activity.finish();
  }
}
