/*
 * Handles the reply to the tradeorder_pay request that YMTPayUtil$12 sends after the password
 * screen returns status 0. A non-error status broadcasts ActivityFinish, sets sdk_ret to 1000 and
 * continues with queryOrderResult. An error status or failed request notifies the listener, may
 * raise alarm td-25 or td-26, and logs the X-Logid header with details. Loading is hidden first on
 * both paths.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PayPswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$12$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil$12 callback;
    final YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;
    final PayPswApi.IsSetPswBaseResponse response;

    YMTPayUtil$12$1(final YMTPayUtil$12 callback, final YMTPayParamEntity entity, final YMTPayUtil.PayCallBackListener listener, final PayPswApi.IsSetPswBaseResponse response) {
        this.callback = callback;
        this.entity = entity;
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void completedResponse(final IAPIRequest iapiRequest, final IAPIResponse iapiResponse) {
        if (PatchProxy.proxy(new Object[] { iapiRequest, iapiResponse }, this, YMTPayUtil$12$1.changeQuickRedirect, false, 26959, new Class[] { IAPIRequest.class, IAPIResponse.class }, Void.TYPE).isSupported) {
            return;
        }
        // Hides the loading shown by YMTPayUtil$12.onPasswordEntered before either outcome is
        // handled.
        this.callback.util.hideLoading();
        if (!iapiResponse.isStatusError()) {
            // The broadcast goes out before the order query, so ActivityFinish receivers close
            // first.
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).a(new YMTIntent("ActivityFinish"));
            // sdk_ret 1000 is set on the entity that queryOrderResult then receives.
            this.entity.sdk_ret = 1000;
            this.callback.util.queryOrderResult(this.entity, this.listener);
        }
        else {
            this.callback.util.notifyError("\u652f\u4ed8\u7f51\u5173\u5f02\u5e38,\u8bf7\u91cd\u8bd5", this.listener);
            // Status and message come from this tradeorder/pay response.
            MonitoringAlarmUtil.report("td-25", this.getHeaders("X-Logid"), "tradeorder/pay\u63a5\u53e3status\u5f02\u5e38:" + ((YmtResponse) iapiResponse).getStatus() + " msg:" + ((YmtResponse) iapiResponse).getMsg());
            // The full response is serialized to JSON so the error status body appears in the log.
            this.callback.util.logError("wallet_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson(iapiResponse));
        }
    }

    @Override
    public void failedResponse(final int n, final String s, final Header[] array) {
        if (PatchProxy.proxy(new Object[] { n, s, array }, this, YMTPayUtil$12$1.changeQuickRedirect, false, 26960, new Class[] { Integer.TYPE, String.class, Header[].class }, Void.TYPE).isSupported) {
            return;
        }
        this.callback.util.hideLoading();
        this.callback.util.notifyError("\u652f\u4ed8\u7f51\u5173\u5f02\u5e38,\u8bf7\u91cd\u8bd5", this.listener);
        // Alarm td-26 is raised only when a header array came with the failure. The log below is
        // written regardless.
        if (array != null) {
            MonitoringAlarmUtil.report("td-26", this.getHeaders("X-Logid"), "tradeorder/pay\u63a5\u53e3failed\u5f02\u5e38");
        }
        // For example, n = 0 with s = "timeout" logs "...httpCode:0--clientError:timeout".
        this.callback.util.logError("wallet_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:httpCode:" + n + "--clientError:" + s);
    }
}
