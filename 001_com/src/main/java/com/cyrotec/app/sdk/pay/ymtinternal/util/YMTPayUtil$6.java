/*
 * Handles the reply to the tradeorder/pay request for one payment, using the pay utility,
 * parameter entity and listener captured at creation. A reply without a status error sets sdk_ret
 * to 1000 and passes control to queryOrderResult, so the payment outcome comes from that query and
 * not from this reply. A status error whose status is in YMTPayUtil.supportedChannels is only
 * logged as a warning. Any other status error, and any transport failure, is reported through
 * callBackPaying, then raises a monitoring alarm and logs an error tagged with the X-Logid header.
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
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

    public class YMTPayUtil$6 extends APICallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil payUtil;
        final YMTPayParamEntity payParam;
        final YMTPayUtil.PayCallBackListener callback;

        YMTPayUtil$6(YMTPayUtil payUtil, YMTPayParamEntity payParam, YMTPayUtil.PayCallBackListener callback) {
            super();
            this.payUtil = payUtil;
            this.payParam = payParam;
            this.callback = callback;
        }

        @Override
        public void completedResponse(IAPIRequest ymtRequest, IAPIResponse response) {
            // When a loaded Robust hot patch handles this method, PatchProxy reports it as
            // supported and the patched code runs in place of this whole body.
            if (PatchProxy.proxy(new Object[]{ymtRequest, response}, this, changeQuickRedirect, false, 26971, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!response.isStatusError()) {
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp().getAppContext()).a(new YMTIntent("ActivityFinish"));
                // sdk_ret is set before queryOrderResult so that the follow-up query sees 1000.
                // The query receives the same entity and listener objects.
                payParam.sdk_ret = 1000;
                payUtil.queryOrderResult(payParam, callback);
                return;
            }

            // This line is reached only on a status error, and the cast treats the response as a
            // YmtResponse. A status listed in supportedChannels produces only the warning log, and
            // this method makes no listener call for it.
            if (YMTPayUtil.supportedChannels.contains(((YmtResponse) response).getStatus())) {
                Log.infoDetailed("PAY_WARN", "logid: " + getHeaders("X-Logid") + "tradeorder/pay接口status异常:" + ((YmtResponse) response).getStatus() + "msg:" + ((YmtResponse) response).getMsg(), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$6");
            } else {
                payUtil.callBackPaying("支付网关异常,请重试", callback);
                MonitoringAlarmUtil.sendAlarm("21", getHeaders("X-Logid"), "tradeorder/pay接口status:" + ((YmtResponse) response).getStatus() + "msg:" + ((YmtResponse) response).getMsg());
                payUtil.logError("t_coin_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error：ymtpay_paycorex/tradeorder/pay:" + (response != null ? JsonHelper.toJson(response) : ""));
            }
        }

        @Override
        public void failedResponse(int httpCode, String clientError, Header[] headers) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(httpCode), clientError, headers}, this, changeQuickRedirect, false, 26972, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                return;
            }
            payUtil.callBackPaying("支付网关异常,请重试", callback);
            // Alarm "22" is sent only when the failure carries headers. The error log below is
            // written in either case.
            if (headers != null)
                MonitoringAlarmUtil.sendAlarm("22", getHeaders("X-Logid"), "tradeorder/pay接口failed");
            payUtil.logError("t_coin_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error：ymtpay_paycorex/tradeorder/pay:httpCode:" + httpCode + "--clientError:" + clientError);
        }
    }
