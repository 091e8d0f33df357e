package com.garlevel.mobilebank.channel;

import android.content.Context;

import com.garlevel.mobilebank.task.PayApplyTask;

import org.json.JSONObject;

/**
 * Asks for the bank's pay parameters and hands the reply to the channel: the address to open
 * (url), the form to post there (params) and how to open it (appPayType: "0" post, "1" not
 * supported, "3" the bank's app).
 */
class OrderRequestTask extends PayApplyTask {
    final BaseWebPayment payment;

    OrderRequestTask(BaseWebPayment payment, Context context, int what) {
        super(context, what);
        this.payment = payment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        payment.onPayCallback(result, result.optString("url"), result.optJSONObject("params"),
                result.optString("appPayType"));
    }

    @Override
    public void onFail(JSONObject result) {
        super.onFail(result);
        com.garlevel.base.util.BaseUtil.returnMerchant(result, true, context);
    }
}
