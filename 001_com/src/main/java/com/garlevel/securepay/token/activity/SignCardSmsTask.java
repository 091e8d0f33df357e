package com.garlevel.securepay.token.activity;

import android.content.Context;

import com.garlevel.securepay.token.task.SignApplyTask;

import org.json.JSONObject;

/**
 * Asks for the SMS code of the card being signed. Once it is sent the code may be submitted; a
 * failure stops the countdown, and a wrong bank phone (1144) offers to change it.
 */
class SignCardSmsTask extends SignApplyTask {
    final SignCardActivity activity;

    SignCardSmsTask(SignCardActivity activity, Context context) {
        super(context, "处理中...");
        this.activity = activity;
    }

    @Override
    public void onSendSms(JSONObject result) {
        super.onSendSms(result);
        activity.smsSent = true;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        activity.smsSent = true;
    }

    @Override
    public void onFail(JSONObject result) {
        super.onFail(result);
        activity.dismissProgressDialog();
        if ("1144".equals(result.optString("ret_code"))) {
            activity.showSmsDialog(result.optString("ret_msg"));
        }
    }
}
