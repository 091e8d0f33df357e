/*
 * SMS-sending task for SignDialog. A failure stops the countdown and, for ret_code "1144" when the
 * base task has not returned to the merchant, opens the retry dialog with the server's ret_msg. A
 * sent-SMS response shows the code-sent tip again, and success goes on to returnMerchantPayNotify.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.view.View;

import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.task.SignApplyTask;

import java.util.Locale;

import org.json.JSONObject;

class SmsSendCallback extends SignApplyTask {
    final SignDialog signDialog;

    SmsSendCallback(SignDialog signDialog, Context paramContext, String paramString) {
        super(paramContext, paramString);
        this.signDialog = signDialog;
    }

    @Override
    public void onFail(JSONObject paramJSONObject) {
        super.onFail(paramJSONObject);
        this.signDialog.dismissLoader();
        // mReturnMerchant comes from the base task, and it is read after super.onFail so it
        // reflects whatever that call set. optString gives an empty string for a missing ret_code,
        // which never matches "1144".
        if ((!this.mReturnMerchant) && ("1144".equals(paramJSONObject.optString("ret_code")))) {
            String message = paramJSONObject.optString("ret_msg");
            this.signDialog.showRetryDialog(message);
        }
    }

    @Override
    public void onSendSms(JSONObject paramJSONObject) {
        super.onSendSms(paramJSONObject);
        this.signDialog.tipView.setVisibility(View.VISIBLE);
        this.signDialog.tipView.setText(String.format(Locale.getDefault(), UiStrings.codeSentFormat,
                PaymentSession.getUserId()));
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject) {
        super.onSuccess(paramJSONObject);
        returnMerchantPayNotify(paramJSONObject);
    }
}
