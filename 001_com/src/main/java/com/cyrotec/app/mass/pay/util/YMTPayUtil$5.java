/*
 * Handles the reply to the pay-content request. On a good reply that carries a pay number, it
 * copies the order info and payer id into the param entity. It may then replace the load entity's
 * collect channel with the channel the gateway returned, and it updates that channel's entry in
 * CHANNEL_MAP. After that it takes one of three paths: it reports a manual payment as pending,
 * starts the SDK payment, or reports and logs a gateway error. Every failure path calls
 * notifyPayError and then logPayError, and the log text includes the X-Logid header.
 */
package com.cyrotec.app.mass.pay.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.plugin.common.AppConstants;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    /**
     * collect_channel_id is read to choose branches, and it can be overwritten below by the
     * channel_id the gateway returns.
     */
    final YMTPayLoadEntity loadEntity;
    final YMTPayUtil.YMTPayParamEntity paramEntity;
    final YMTPayUtil.PayCallBackListener listener;
    
    YMTPayUtil$5(final YMTPayUtil ymtPayUtil, final YMTPayLoadEntity loadEntity, final YMTPayUtil.YMTPayParamEntity paramEntity, final YMTPayUtil.PayCallBackListener listener) {
        super();
        this.payUtil = ymtPayUtil;
        this.loadEntity = loadEntity;
        this.paramEntity = paramEntity;
        this.listener = listener;
    }
    
    @Override
    public void completedResponse(final IAPIRequest request, IAPIResponse response) {
        // If a loaded Robust patch says it handled this call, the method returns here and the body
        // below is skipped.
        if(PatchProxy.proxy(new Object[]{request, response},this,changeQuickRedirect,false,3536,new Class[]{IAPIRequest.class,IAPIResponse.class},Void.TYPE).isSupported)
            return;
        if (!response.isStatusError()) {
            // The cast assumes a non-error reply to this request is a GetSDKContentResponse; any
            // other type would throw ClassCastException.
            final YMTPayApi.GetSDKContentResponse getSDKContentResponse = (YMTPayApi.GetSDKContentResponse)response;
            // A reply is usable only if it has a payload and a non-empty pay_no; anything else
            // goes to the error branch further down.
            if (getSDKContentResponse != null && getSDKContentResponse.payload != null && !TextUtils.isEmpty(getSDKContentResponse.payload.pay_no)) {
                // The loading dialog is hidden now for every channel except FUIOUQUICKPAY, which
                // is left as it is.
                if (!"FUIOUQUICKPAY".equals(this.loadEntity.collect_channel_id)) {
                    this.payUtil.hideLoadingDialog();
                }
                // orderInfo and payerId are written before any branch, so both the manual path and
                // startSdkPay see the new values.
                this.paramEntity.orderInfo = getSDKContentResponse.payload.content_pay;
                this.paramEntity.payerId = getSDKContentResponse.payload.mpg_id;
                if (!TextUtils.isEmpty(getSDKContentResponse.payload.channel_id)) {
                    // The gateway may route a generic channel to a concrete one
                    if ("LIANLIANQUICKPAY".equals(this.loadEntity.collect_channel_id) || "UCFQUICKPAY".equals(this.loadEntity.collect_channel_id) || "ALIMOBILEPAY".equals(this.loadEntity.collect_channel_id) || "FUIOUQUICKPAY".equals(this.loadEntity.collect_channel_id) || "WECHATMOBILEPAY".equals(this.loadEntity.collect_channel_id)) {
                        // Only these five ids are replaced. For example, WECHATMOBILEPAY with a
                        // returned channel_id X becomes X, while YMTMANUALPAY is not in the list
                        // and still matches the manual check below.
                        this.loadEntity.collect_channel_id = getSDKContentResponse.payload.channel_id;
                    }
                    
                    // The "" + turns channel_id into a String key. The ConfigEntity is changed in
                    // place, so the new supplier and collect channel stay in CHANNEL_MAP for later
                    // lookups.
                    ConfigEntity value = AppConstants.CHANNEL_MAP.get("" + getSDKContentResponse.payload.channel_id);
                    if (value != null) {
                        value.channel_supplier = getSDKContentResponse.payload.channel_supplier;
                        value.collect_channel = getSDKContentResponse.payload.collect_channel;
                    }
                }
                
                // Manual payment skips the SDK. The listener gets code 9999 and a pending result
                // whose order_pay_no is trans_no, and nothing is reported when the listener is
                // null.
                if ("YMTMANUALPAY".equals(this.loadEntity.collect_channel_id)) {
                    if (this.listener != null) {
                        final YMTPayResultEntity ymtPayResultEntity = new YMTPayResultEntity();
                        ymtPayResultEntity.order_pay_no = getSDKContentResponse.payload.trans_no;
                        ymtPayResultEntity.msg = "订单支付中";
                        ymtPayResultEntity.order_status = 9999;
                        this.listener.payCallBack(9999, "财务mm正在加班加点核实财务信息,\n请耐心等待。客服热线：400-555-0100.", ymtPayResultEntity);
                    }
                }
                else if (!TextUtils.isEmpty(getSDKContentResponse.payload.content_pay)) {
                    // This check reads collect_channel_id after the overwrite above, so it matches
                    // only when the gateway returned UCFQUICKPAY or returned no channel_id.
                    if ("UCFQUICKPAY".equals(this.loadEntity.collect_channel_id)) {
                        // UCFQUICKPAY needs two extra fields before the SDK starts: is_first goes
                        // into payMode and collect_channel into serialNumber.
                        this.paramEntity.payMode = getSDKContentResponse.payload.is_first;
                        this.paramEntity.serialNumber = getSDKContentResponse.payload.collect_channel;
                    }
                    this.payUtil.startSdkPay(this.paramEntity, this.listener);
                }
                else {
                    // A usable reply with an empty content_pay cannot start the SDK, so it is
                    // reported as a gateway error and the whole reply is logged as JSON.
                    this.payUtil.notifyPayError("支付网关异常", this.listener);
                    this.payUtil.logPayError("get_pay_content", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson(getSDKContentResponse));
                }
            }
            else {
                this.payUtil.notifyPayError("支付网关异常", this.listener);
                // The log detail is the reply as JSON, or an empty string when the cast gave null.
                String j;
                if (getSDKContentResponse != null) {
                    j = JsonHelper.toJson(getSDKContentResponse);
                }
                else {
                    j = "";
                }
                this.payUtil.logPayError("get_pay_content", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + j);
            }
        }
        else {
            this.payUtil.notifyPayError("支付网关异常", this.listener);
            String j2;
            if (response != null) {
                j2 = JsonHelper.toJson(response);
            }
            else {
                j2 = "response == null";
            }
            this.payUtil.logPayError("get_pay_content", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + j2);
        }
    }
    
    @Override
    public void failedResponse(final int n, final String s, final Header[] array) {
        if(PatchProxy.proxy(new Object[]{new Integer(n), s, array},this,changeQuickRedirect,false,3537,new Class[]{Integer.TYPE,String.class,Header[].class},Void.TYPE).isSupported)
            return;
        this.payUtil.notifyPayError("支付网关异常", this.listener);
        // Transport failures log the HTTP code n and the client error s instead of a response
        // body.
        this.payUtil.logPayError("get_pay_content", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error:order/v3/place_order:httpCode:" + n + "--clientError:" + s);
    }
}
