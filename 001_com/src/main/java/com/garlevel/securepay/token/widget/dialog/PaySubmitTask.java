/*
 * Payment request task bound to the dialog. On failure it stops the countdown, and code "1144"
 * opens the retry prompt unless the task is returning to the merchant. When an SMS is sent, it
 * shows the tip with the masked number from the selected card's getCardType, or from the session's
 * getUserId when no card is selected.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.view.View;

import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.task.PayApplyTask;
import com.garlevel.securepay.token.util.UiHelper;

import java.util.Locale;

import org.json.JSONObject;

/*
 *******支付申请任务
 */
class PaySubmitTask extends PayApplyTask {

    final BankListDialog owner;

    PaySubmitTask(BankListDialog owner, Context context, String message) {
        super(context, message);
        this.owner = owner;
    }

    @Override
    public void onFail(JSONObject failInfo) {
        super.onFail(failInfo);
        owner.stopCountdown();
        if (!mReturnMerchant && "1144".equals(failInfo.optString("ret_code"))) {
            String retMsg = failInfo.optString("ret_msg");
            owner.showRetryDialog(retMsg);
        }
    }

    @Override
    public void onSendSms(JSONObject successInfo) {
        super.onSendSms(successInfo);
        owner.tipView.setVisibility(View.VISIBLE);
        String phone = owner.selectedCard != null ? owner.selectedCard.getCardType() : PaymentSession.getUserId();
        phone = UiHelper.maskPhone(phone);
        String text = String.format(Locale.getDefault(), UiStrings.smsSentTip, phone);
        owner.tipView.setText(text);
        // Only in authMode "1" does the code entry appear: the buttons are recomputed, pay is
        // hidden, and the countdown restarts.
        if(owner.authMode.equals("1")){
            owner.verifyArea.setVisibility(View.VISIBLE);
            owner.updateButtons();
            owner.payButton.setVisibility(View.GONE);
            if(null != owner.countdownTimer) {
                owner.countdownTimer.setListener(owner.countdownCallback);
                owner.countdownTimer.start();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject successInfo) {
        super.onSuccess(successInfo);
        returnMerchantPayNotify(successInfo);
    }

}
