/*
 * Handles the reply to the is-set-password check and drives the wallet-pay step that follows it. A
 * good reply with data.result 1 opens a password prompt, and a confirmed password sends an
 * SDK-content request whose reply goes to PayOrderCallback, which then queries the order result.
 * Any other result sends the user to a set-password page for a result instead. Failures notify the
 * listener through the util and log the reply's X-Logid header.
 */
package com.cyrotec.app.mass.pay.util;

import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.activity.InputPswActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.util.JsonHelper;

public class IsSetPswCallback implements IAPICallback {
    final YMTPayUtil util;
    final YMTPayUtil.YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;

    IsSetPswCallback(YMTPayUtil util, YMTPayUtil.YMTPayParamEntity entity, YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
        // Only a successful response with data goes on; otherwise a gateway error is reported.
        // The loading dialog is hidden before this check.
        util.hideLoadingDialog();
        if (response == null || response.responseData == null || !response.success) {
            util.notifyPayError("支付网关异常,请重试", listener);
            return;
        }
        // The cast assumes the request was built for this response type; the next check covers a
        // reply whose own status is an error or whose data is empty.
        PayPswApi.IsSetPswBaseResponse payPswBaseResponse = (PayPswApi.IsSetPswBaseResponse) response.responseData;
        if (payPswBaseResponse == null || payPswBaseResponse.isStatusError() || payPswBaseResponse.data == null) {
            util.notifyPayError("支付网关异常,请重试", listener);
            String logId = "empty";
            if (response != null) {
                logId = response.getHeader("X-Logid");
            }
            // The log entry carries the serialized reply next to the log id, so the failed call
            // can be traced.
            util.logPayError("wallet_pay", "request_error", "log_id:" + logId + "-request_error:ymtpay_account/is_set_passwordx:" + (payPswBaseResponse != null ? JsonHelper.toJson(payPswBaseResponse) : ""));
            return;
        }
        // Only data.result equal to 1 opens the password prompt; every other value takes the else
        // branch to the set-password page.
        if (payPswBaseResponse.data.result == 1) {
            // The prompt reports back through the lambda with a result code and the entered
            // password, and the current activity must be non-null here because startActivity is
            // called on it.
            BaseYMTApp.getInstance().getCurrentActivity().startActivity(InputPswActivity.createPromptIntentWithListener(BaseYMTApp.getInstance().getCurrentActivity(), "钱包支付", "请输入支付密码，以验证身份", "确认支付", (int resultCode, String psw) -> {
                if (resultCode == 0) {//密码确认成功
                    // The loading dialog is shown again because it was hidden when this reply
                    // arrived; PayOrderCallback hides it when its own reply comes.
                    util.showLoadingDialog();
                    // An empty order number, empty merchant info or a null payload is replaced by
                    // an empty value, so the request is never built with nulls.
                    String payOrderNo = entity.payOrderNo;
                    if (TextUtils.isEmpty(payOrderNo)) {
                        payOrderNo = "";
                    }
                    String merchantInfo = entity.merchantInfo;
                    if (TextUtils.isEmpty(merchantInfo)) {
                        merchantInfo = "";
                    }
                    YMTPayLoadEntity loadEntity = entity.loadEntity;
                    if (loadEntity == null) {
                        loadEntity = new YMTPayLoadEntity();
                    }
                    // PayOrderCallback gets this callback as its outer object so it can reach the
                    // shared util, and the request is tagged with getMyStag() of the current page.
                    API.fetchWithCallback(new YMTPayApi.GetSDKContentRequest(psw, payOrderNo, loadEntity, merchantInfo)
                            , new PayOrderCallback(IsSetPswCallback.this, entity, listener), BaseYMTApp.getInstance().getCurrentPage().getMyStag());
                } else if (resultCode == -7229) {//用户取消支付
                    // Dismissal is skipped when no activity is current, the same guard the loading
                    // runnables use.
                    if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                        DialogHelper.dismissDialog();
                    }
                    // A cancel reports code 3 with no result; unlike the failure branch it sends
                    // no finish broadcast and logs nothing.
                    listener.payCallBack(3, "取消支付", null);
                } else {//密码确认失败或者其他错误
                    if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                        DialogHelper.dismissDialog();
                    }
                    // The ActivityFinish broadcast goes out before the listener gets code 299 with
                    // an empty message, and the prompt's result code goes into the log.
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent("ActivityFinish"));
                    listener.payCallBack(299, "", null);
                    String logId = "empty";
                    if (response != null) {
                        logId = response.getHeader("X-Logid");
                    }
                    util.logPayError("wallet_pay", "request_error", "log_id:" + logId + "-request_error:ymtpay_account/change_passwordx:status:" + resultCode);
                }
            }
            ));
        } else {//用户没有设置密码
            // Request code 1125 is passed with the jump, and the listener is not called in this
            // branch.
            PluginWorkHelper.jumpForResult("set_psw?action=ACTION_SET_PSW", 1125);
        }
    }

    /**
     * Left empty because all the work happens in receivedResponse.
     */
    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
    }
}
