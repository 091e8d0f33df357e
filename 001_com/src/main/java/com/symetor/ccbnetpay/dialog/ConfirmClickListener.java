/*
 * Click listener for the MessageDialog confirm button. It reports the click to both analytics
 * helpers, dismisses the dialog and finishes the activity the dialog was built with.
 */
package com.symetor.ccbnetpay.dialog;

import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

//确定按钮点击监听
class ConfirmClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    ConfirmClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // onClickEventEnter and onClickEventExit bracket the handler body, so new click logic
        // belongs between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Log.e("tag", "onClick:点击确定");
        dialog.dismissDialog();
        dialog.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
