package com.garlevel.securepay.token.activity;

import android.content.Context;

import com.garlevel.securepay.token.task.ModifyPhoneApplyTask;

import org.json.JSONObject;

/**
 * Requests the SMS code for the new phone; a failure stops the countdown so the code can be
 * asked for again.
 */
class GetCodeTask extends ModifyPhoneApplyTask {
    final ChangeMobBindActivity activity;

    GetCodeTask(ChangeMobBindActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onFail(JSONObject result) {
        super.onFail(result);
        activity.cancelCountDown();
        activity.updateSubmitButton();
    }
}
