/*
 * Handles the reply to the SDK-content pay request sent after the password prompt. The loading
 * dialog is hidden first in every case. A good reply broadcasts ActivityFinish, sets callbackCode
 * 1000 on the shared entity and starts the order-result query. Error replies and transport
 * failures notify the listener and log the X-Logid header with the serialized reply or the status
 * code.
 */
package com.cyrotec.app.mass.pay.util;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class PayOrderCallback extends APICallback {
    /**
     * Only used to reach the util that this outer callback holds.
     */
    final IsSetPswCallback outer;
    final YMTPayUtil.YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;

    PayOrderCallback(IsSetPswCallback outer, YMTPayUtil.YMTPayParamEntity entity, YMTPayUtil.PayCallBackListener listener) {
        this.outer = outer;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        outer.util.hideLoadingDialog();
        if (!apiResponse.isStatusError()) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent("ActivityFinish"));
            // callbackCode 1000 must be set before the query, because OrderPayResultCallback reads
            // it to choose a retry over a final report.
            entity.callbackCode = 1000;
            outer.util.queryOrderPayResult(entity, listener);
        } else {
            outer.util.notifyPayError("支付网关异常,请重试", listener);
            outer.util.logPayError("wallet_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson(apiResponse));
        }
    }

    @Override
    public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
        outer.util.hideLoadingDialog();
        outer.util.notifyPayError("支付网关异常,请重试", listener);
        outer.util.logPayError("wallet_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:httpCode:" + statusCode + "--clientError:" + errorMsg);
    }
}
