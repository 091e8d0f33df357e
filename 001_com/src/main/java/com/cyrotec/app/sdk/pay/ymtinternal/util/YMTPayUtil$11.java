/*
 * Handles the is_set_password response that opens a wallet payment in YMTPayUtil. receivedResponse
 * validates the response. It then either opens InputPswActivity, whose result lambda routes to
 * onPasswordEntered, or jumps to the set-password page with request code 1125. onPasswordEntered
 * sends the SDK content request, answered in YMTPayUtil$11$1, or ends the flow with a cancel or
 * failure callback. Failure paths tell the listener and report an alarm or log tagged with the
 * X-Logid header, or "empty" when no response exists.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.sdk.pay.activity.InputPswActivity;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PayPswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.util.JsonHelper;

public class YMTPayUtil$11 implements IAPICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil util;
    final YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;

    YMTPayUtil$11(final YMTPayUtil util, final YMTPayParamEntity entity, final YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.entity = entity;
        this.listener = listener;
    }

    /**
     * Receives the password screen's result. n is its status and s is the string it returns, which
     * becomes the first argument of GetSDKContentRequest. The other parameters are captured from
     * receivedResponse.
     */
    private void onPasswordEntered(final YMTPayParamEntity ymtPayParamEntity, final YMTPayUtil.PayCallBackListener payCallBackListener, final PayPswApi.IsSetPswBaseResponse isSetPswBaseResponse, final DataResponse dataResponse, final int n, final String s) {
        if (PatchProxy.proxy(new Object[] { ymtPayParamEntity, payCallBackListener, isSetPswBaseResponse, dataResponse, n, s }, this, YMTPayUtil$11.changeQuickRedirect, false, 26954, new Class[] { YMTPayParamEntity.class, YMTPayUtil.PayCallBackListener.class, PayPswApi.IsSetPswBaseResponse.class, DataResponse.class, Integer.TYPE, String.class }, Void.TYPE).isSupported) {
            return;
        }
        // Status 0 shows loading and sends the request with the current stag. YMTPayUtil$11$1
        // hides the loading again when the reply comes.
        if (n == 0) {
            this.util.showLoading();
            API.sendAsync(new YMTPayApi.GetSDKContentRequest(s, ymtPayParamEntity.trans_no, ymtPayParamEntity.entity, ymtPayParamEntity.sign), new YMTPayUtil$11$1(this, ymtPayParamEntity, payCallBackListener, isSetPswBaseResponse), YMTSupportApp.getInstance().getStagProvider().getMyStag());
        }
        else if (n == -7229) {
            DialogHelper.dismissDialog();
            payCallBackListener.payCallBack(3, "取消支付", null);
        }
        else {
            DialogHelper.dismissDialog();
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).a(new YMTIntent("ActivityFinish"));
            payCallBackListener.payCallBack(299, "", null);
            String header;
            if (dataResponse != null) {
                header = dataResponse.getHeader("X-Logid");
            }
            else {
                header = "empty";
            }
            this.util.logError("wallet_pay", "request_error", "log_id:" + header + "-request_error:ymtpay_account/change_passwordx:status:" + n);
        }
    }

    /**
     * Left empty because all handling happens in receivedResponse.
     */
    @Override
    public void completedResponse(final IAPIRequest iapiRequest, final DataResponse dataResponse) {
    }

    @Override
    public void receivedResponse(final IAPIRequest iapiRequest, final DataResponse dataResponse) {
        if (PatchProxy.proxy(new Object[] { iapiRequest, dataResponse }, this, YMTPayUtil$11.changeQuickRedirect, false, 26953, new Class[] { IAPIRequest.class, DataResponse.class }, Void.TYPE).isSupported) {
            return;
        }
        // Fallback log id, replaced by the X-Logid header once a response is known to exist.
        String header = "empty";
        // When this check fails, alarm 23 is reported, loading is hidden and the listener gets
        // the error.
        if (dataResponse != null && dataResponse.responseData != null && dataResponse.success) {
            this.util.hideLoading();
            final PayPswApi.IsSetPswBaseResponse isSetPswBaseResponse = (PayPswApi.IsSetPswBaseResponse)dataResponse.responseData;
            // A parsed body can still carry an error status. That case raises alarm 24 and logs
            // the body as JSON, or an empty string when it is null.
            if (isSetPswBaseResponse == null || isSetPswBaseResponse.isStatusError()) {
                this.util.notifyError("支付网关异常,请重试", this.listener);
                if (dataResponse != null) {
                    header = dataResponse.getHeader("X-Logid");
                }
                MonitoringAlarmUtil.report("24", header, "ymtpay_account/is_set_password接口返回数据异常");
                this.util.logError("wallet_pay", "request_error", "log_id:" + header + "-request_error:ymtpay_account/is_set_passwordx:" + ((isSetPswBaseResponse != null) ? JsonHelper.toJson(isSetPswBaseResponse) : ""));
                return;
            }
            // A payment password is already set: ask for it, otherwise open the set-password page
            if (isSetPswBaseResponse.data.result == 1) {
                final YMTPayParamEntity entity = this.entity;
                final YMTPayUtil.PayCallBackListener listener = this.listener;
                // The lambda captures the entity, listener and both responses, so
                // onPasswordEntered has everything it needs when the screen reports back. The
                // screen is launched from the app's current activity.
                YMTSupportApp.getInstance().getCurrentActivity().startActivity(InputPswActivity.newIntent(BaseYMTApp.getApp(), "钱包支付", "请输入支付密码，以验证身份", "确认支付", (n, s) -> this.onPasswordEntered(entity, listener, isSetPswBaseResponse, dataResponse, n, s)));
            }
            else {
                // With no password set, this method makes no listener callback. 1125 is the
                // request code for the set-password page's result.
                PluginWorkHelper.jumpForResult("set_psw?action=ACTION_SET_PSW", 1125);
            }
        }
        else {
            // Reached when the response, its data or its success flag is missing. The log id falls
            // back to "empty" only when the response itself is null.
            final String s = "ymtpay_account/is_set_password接口返回dataResponse数据异常";
            String header2;
            if (dataResponse != null) {
                header2 = dataResponse.getHeader("X-Logid");
            }
            else {
                header2 = "empty";
            }
            MonitoringAlarmUtil.report("23", header2, s);
            this.util.hideLoading();
            this.util.notifyError("支付网关异常,请重试", this.listener);
        }
    }
}
