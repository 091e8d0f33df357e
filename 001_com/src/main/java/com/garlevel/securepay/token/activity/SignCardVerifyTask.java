package com.garlevel.securepay.token.activity;

import android.content.Context;

import com.garlevel.securepay.token.task.SignVerifyTask;

import org.json.JSONObject;

/**
 * Submits the SMS code of the card being signed; a verified card goes back to the merchant.
 */
class SignCardVerifyTask extends SignVerifyTask {
    final SignCardActivity activity;

    SignCardVerifyTask(SignCardActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        activity.dismissProgressDialog();
        returnMerchantPayNotify(result);
    }
}
