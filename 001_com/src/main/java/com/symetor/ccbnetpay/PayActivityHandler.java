/*
 * Turns integer message codes posted to it into UI changes on the H5PayActivity it holds. Code 0
 * swaps the default button for the finish button, code 1 dismisses the activity's progress dialog,
 * and any other code is ignored.
 */
package com.symetor.ccbnetpay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 消息处理
 */
class PayActivityHandler extends Handler {
    final H5PayActivity activity;

    PayActivityHandler(H5PayActivity activity) {
        this.activity = activity;
    }

    //处理接收的消息
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //显示结束按钮
            case 0:
                Log.i("--show finish button--", String.valueOf(msg.what));
                // INVISIBLE hides the default button but keeps its space in the layout.
                activity.defaultButton.setVisibility(View.INVISIBLE);
                activity.finishButton.setVisibility(View.VISIBLE);
                break;
            //隐藏进度框
            case 1:
                Log.i("--hide ProgressDialog--", String.valueOf(msg.what));
                activity.progressDialog.dismissDialog();
                break;
            default:
                break;
        }
    }
}
