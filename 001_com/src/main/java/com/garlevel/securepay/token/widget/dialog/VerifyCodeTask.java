/*
 * Code verification task bound to the dialog. On failure with "1144", it opens the retry prompt
 * unless returning to the merchant; it does not touch the countdown. On success it passes the
 * result on through returnMerchantPayNotify.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;

import com.garlevel.securepay.token.task.PayVerifyTask;

import org.json.JSONObject;

/*
 ********短验支付
 */
class VerifyCodeTask extends PayVerifyTask {

    final BankListDialog owner;

    VerifyCodeTask(BankListDialog owner, Context context, String message) {
        super(context, message);
        this.owner = owner;
    }

    @Override
    public void onFail(JSONObject failInfo) {
        super.onFail(failInfo);
        if (!mReturnMerchant && "1144".equals(failInfo.optString("ret_code"))) {
            String retMsg = failInfo.optString("ret_msg");
            owner.showRetryDialog(retMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject successInfo) {
        super.onSuccess(successInfo);
        returnMerchantPayNotify(successInfo);
    }
}
