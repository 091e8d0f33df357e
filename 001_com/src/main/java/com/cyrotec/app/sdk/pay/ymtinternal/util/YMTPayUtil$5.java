/*
 * Handles the trade-order pay reply, which carries the payment content for the chosen channel. A
 * valid reply fills sdk_content and mpg_id into the captured YMTPayParamEntity and may correct its
 * collect channel and that channel's config in AppConstants.configEntityMap. It then either
 * finishes a manual-pay order with a pending result or hands the entity to invokeSdk. Invalid
 * replies go to notifyError with an alarm and a log line, while some error statuses only log a
 * warning.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.sdk.pay.AppConstants;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayParamEntity paramEntity;
    final YMTPayUtil.PayCallBackListener listener;

    YMTPayUtil$5(YMTPayUtil payUtil, YMTPayParamEntity ymtPayParamEntity, YMTPayUtil.PayCallBackListener payCallBackListener) {
        this.payUtil = payUtil;
        paramEntity = ymtPayParamEntity;
        listener = payCallBackListener;
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        if (PatchProxy.proxy(new Object[]{iapiRequest, iapiResponse}, this, changeQuickRedirect, false, 26969, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        YMTPayApi.GetSDKContentResponse response = (YMTPayApi.GetSDKContentResponse) iapiResponse;
        if (!response.isStatusError()) {
            // A success status still needs a non-empty pay_no. Without it the flow fails with
            // alarm 15 before loading is hidden here.
            if (response == null || response.payload == null || TextUtils.isEmpty(response.payload.pay_no)) {
                payUtil.notifyError("支付网关异常", listener);
                MonitoringAlarmUtil.report("15", getHeaders("X-Logid"), "tradeorder/pay接口参数异常");
                YMTPayUtil ymtPayUtil = payUtil;
                ymtPayUtil.logError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + (response != null ? JsonHelper.toJson(response) : ""));
                return;
            }
            payUtil.hideLoading();
            paramEntity.sdk_content = response.payload.content_pay;
            paramEntity.mpg_id = response.payload.mpg_id;
            // The reply's channel replaces collect_channel_id only for the three listed ids. For
            // example, LIANLIANQUICKPAY overrides the requested channel, while any other value
            // leaves it in place.
            if (!TextUtils.isEmpty(response.payload.channel_id)) {
                if (response.payload.channel_id.equals("ALIMOBILEPAY") || response.payload.channel_id.equals("LIANLIANQUICKPAY") || response.payload.channel_id.equals("WECHATMOBILEPAY")) {
                    paramEntity.entity.collect_channel_id = response.payload.channel_id;
                }
                // The config object held in the shared AppConstants.configEntityMap is changed in
                // place, so the new supplier and collect channel stay for later reads of that
                // channel. An unknown channel leaves the map untouched.
                ConfigEntity config = AppConstants.configEntityMap.get(response.payload.channel_id);
                if (config != null) {
                    config.channel_supplier = response.payload.channel_supplier;
                    config.collect_channel = response.payload.collect_channel;
                }
            }
            // Manual payment launches no SDK. The listener gets code 9999 and a result holding
            // trans_no and order_status 9999, and loading was already hidden above.
            if (paramEntity.entity.collect_channel_id.equals("YMTMANUALPAY")) {
                if (listener != null) {
                    YMTPayResultEntity payResult = new YMTPayResultEntity();
                    payResult.order_pay_no = response.payload.trans_no;
                    payResult.msg = "订单支付中";
                    payResult.order_status = 9999;
                    listener.payCallBack(9999, "财务mm正在加班加点核实财务信息,\n请耐心等待。客服热线：400-000-0000.", payResult);
                }
            } else if (!TextUtils.isEmpty(response.payload.content_pay)) {
                payUtil.invokeSdk(paramEntity, listener);
            } else {
                payUtil.notifyError("支付网关异常", listener);
                MonitoringAlarmUtil.report("16", getHeaders("X-Logid"), "tradeorder/pay接口参数异常");
                YMTPayUtil ymtPayUtil2 = payUtil;
                ymtPayUtil2.logError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson(response));
            }
        } else if (YMTPayUtil.supportedChannels.contains(response.getStatus())) {
            Log.infoDetailed("PAY_WARN", "logid: " + getHeaders("X-Logid") + "tradeorder/pay接口status异常:" + response.getStatus() + "msg:" + response.getMsg(), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$5");
        } else {
            // Any other error status fails through notifyError with alarm 14 and logs the whole
            // reply as JSON.
            payUtil.notifyError("支付网关异常", listener);
            MonitoringAlarmUtil.report("14", getHeaders("X-Logid"), "tradeorder/pay接口status异常:" + response.getStatus() + "msg:" + response.getMsg());
            YMTPayUtil ymtPayUtil3 = payUtil;
            ymtPayUtil3.logError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + (response != null ? JsonHelper.toJson(response) : "response == null"));
        }
    }

    @Override
    public void failedResponse(int i, String s, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s, headerArr}, this, changeQuickRedirect, false, 26970, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Transport failure: notifyError always runs, alarm 17 fires only when headers came back,
        // and the log line records the HTTP code and client error.
        payUtil.notifyError("支付网关异常", listener);
        if (headerArr != null) {
            MonitoringAlarmUtil.report("17", getHeaders("X-Logid"), "tradeorder/pay接口failed");
        }
        YMTPayUtil ymtPayUtil = payUtil;
        ymtPayUtil.logError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:order/v3/place_order:httpCode:" + i + "--clientError:" + s);
    }
}
