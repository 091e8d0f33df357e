/*
 * Handles the is_set_password response for the ledger payment in YMTPayUtil. receivedResponse
 * validates the response, then opens InputPswActivity when a password is set, or jumps to the
 * set-password page with request code 1125. The screen's lambda calls onPasswordEntered. On status
 * 0 it sends a TradeOrderPayRequest, whose reply YMTPayUtil$12$1 handles; otherwise the flow ends
 * with a cancel or failure callback. Error paths notify the listener and report an alarm or log
 * tagged with X-Logid, or "empty" when there is no response.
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

public class YMTPayUtil$12 implements IAPICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil util;
    final YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;

    YMTPayUtil$12(final YMTPayUtil util, final YMTPayParamEntity entity, final YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.entity = entity;
        this.listener = listener;
    }

    /**
     * n is the password screen's status and s the string it returns, which is passed as the last
     * argument of TradeOrderPayRequest.
     */
    private void onPasswordEntered(final YMTPayParamEntity ymtPayParamEntity, final YMTPayUtil.PayCallBackListener payCallBackListener, final PayPswApi.IsSetPswBaseResponse isSetPswBaseResponse, final DataResponse dataResponse, final int n, final String s) {
        if (PatchProxy.proxy(new Object[] { ymtPayParamEntity, payCallBackListener, isSetPswBaseResponse, dataResponse, n, s }, this, YMTPayUtil$12.changeQuickRedirect, false, 26958, new Class[] { YMTPayParamEntity.class, YMTPayUtil.PayCallBackListener.class, PayPswApi.IsSetPswBaseResponse.class, DataResponse.class, Integer.TYPE, String.class }, Void.TYPE).isSupported) {
            return;
        }
        if (n != 0) {
            // Status -7229 closes the dialog and reports code 3 without broadcasting
            // ActivityFinish or logging.
            if (n == -7229) {
                DialogHelper.dismissDialog();
                payCallBackListener.payCallBack(3, "\u53d6\u6d88\u652f\u4ed8", null);
                return;
            }
            // Every other non-zero status closes the dialog and screens, then reports code 299
            // with an empty message. The status is logged under the X-Logid of the earlier
            // is_set_password response.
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
            return;
        }
        else {
            // Loading is shown before sending. YMTPayUtil$12$1 hides it on both outcomes.
            this.util.showLoading();
            // The current time is put into the request tag. For example, 12345 gives the tag
            // "npp-virtual-ledger/ledger/tradeorder_pay?client_time=12345&app_key=0".
            final long currentTimeMillis = System.currentTimeMillis();
            // The request carries the entity's collect_channel_id and trans_no along with s. Its
            // reply goes to YMTPayUtil$12$1, which keeps the entity and listener for the result
            // query.
            API.sendAsyncWithTag(new YMTPayApi.TradeOrderPayRequest("TBEANPAY", ymtPayParamEntity.entity.collect_channel_id, "YTB", ymtPayParamEntity.trans_no, s), "npp-virtual-ledger/ledger/tradeorder_pay?client_time=" + currentTimeMillis + "&app_key=0", new YMTPayUtil$12$1(this, ymtPayParamEntity, payCallBackListener, isSetPswBaseResponse), YMTSupportApp.getInstance().getStagProvider().getMyStag());
            return;
        }
    }

    /**
     * Intentionally empty. receivedResponse does all the work.
     */
    @Override
    public void completedResponse(final IAPIRequest iapiRequest, final DataResponse dataResponse) {
    }

    @Override
    public void receivedResponse(final IAPIRequest iapiRequest, final DataResponse dataResponse) {
        if (PatchProxy.proxy(new Object[] { iapiRequest, dataResponse }, this, YMTPayUtil$12.changeQuickRedirect, false, 26957, new Class[] { IAPIRequest.class, DataResponse.class }, Void.TYPE).isSupported) {
            return;
        }
        // Fallback log id, replaced by X-Logid whenever a response exists.
        String header = "empty";
        // When this check fails, alarm 23 is reported, the loading is hidden and the listener
        // is notified of the error.
        if (dataResponse != null && dataResponse.responseData != null && dataResponse.success) {
            this.util.hideLoading();
            final PayPswApi.IsSetPswBaseResponse isSetPswBaseResponse = (PayPswApi.IsSetPswBaseResponse)dataResponse.responseData;
            // An error status in an otherwise successful body raises alarm 24. The body is logged
            // as JSON, or as an empty string when it is null.
            if (isSetPswBaseResponse == null || isSetPswBaseResponse.isStatusError()) {
                this.util.notifyError("\u652f\u4ed8\u7f51\u5173\u5f02\u5e38,\u8bf7\u91cd\u8bd5", this.listener);
                if (dataResponse != null) {
                    header = dataResponse.getHeader("X-Logid");
                }
                MonitoringAlarmUtil.report("24", header, "ymtpay_account/is_set_password\u63a5\u53e3\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
                this.util.logError("wallet_pay", "request_error", "log_id:" + header + "-request_error:ymtpay_account/is_set_passwordx:" + ((isSetPswBaseResponse != null) ? JsonHelper.toJson(isSetPswBaseResponse) : ""));
                return;
            }
            // A payment password is already set: ask for it, otherwise open the set-password page
            if (isSetPswBaseResponse.data.result == 1) {
                final YMTPayParamEntity entity = this.entity;
                final YMTPayUtil.PayCallBackListener listener = this.listener;
                // Launched from the app's current activity. The lambda captures everything
                // onPasswordEntered needs to build the pay request.
                YMTSupportApp.getInstance().getCurrentActivity().startActivity(InputPswActivity.newIntent(BaseYMTApp.getApp(), "\u7530\u8c46\u652f\u4ed8", "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801\uff0c\u4ee5\u9a8c\u8bc1\u8eab\u4efd", "\u786e\u8ba4\u652f\u4ed8", (n, s) -> this.onPasswordEntered(entity, listener, isSetPswBaseResponse, dataResponse, n, s)));
            }
            else {
                // When no password is set, this method makes no listener callback. 1125 is the
                // request code for the page's result.
                PluginWorkHelper.jumpForResult("set_psw?action=ACTION_SET_PSW", 1125);
            }
        }
        else {
            final String s = "ymtpay_account/is_set_password\u63a5\u53e3\u8fd4\u56dedataResponse\u6570\u636e\u5f02\u5e38";
            String header2;
            if (dataResponse != null) {
                header2 = dataResponse.getHeader("X-Logid");
            }
            else {
                header2 = "empty";
            }
            // Here loading is hidden and the listener notified before alarm 23 is reported.
            this.util.hideLoading();
            this.util.notifyError("\u652f\u4ed8\u7f51\u5173\u5f02\u5e38,\u8bf7\u91cd\u8bd5", this.listener);
            MonitoringAlarmUtil.report("23", header2, s);
        }
    }
}
