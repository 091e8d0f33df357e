/*
 * Verification task that SignDialog.verifyCode starts with the entered code. On success it runs
 * the base handling and then returnMerchantPayNotify with the same response, while a failure gets
 * only the base handling.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;

import com.garlevel.securepay.token.task.PayVerifyTask;

import org.json.JSONObject;

class PayVerifyCallback extends PayVerifyTask {
    final SignDialog signDialog;

    PayVerifyCallback(SignDialog paramSignDialog, Context paramContext, String paramString) {
        super(paramContext, paramString);
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onFail(JSONObject paramJSONObject) {
        super.onFail(paramJSONObject);
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject) {
        super.onSuccess(paramJSONObject);
        returnMerchantPayNotify(paramJSONObject);
    }
}
