/*
 * Handles the reply to a pay request whose outcome is confirmed by an order query. On a non-error
 * reply it sends a local ActivityFinish broadcast, sets callbackCode to 1000 on the param entity
 * and calls queryOrderPayResult. On a status error or a transport failure it reports a retry-style
 * gateway error to the listener and logs the details under t_coin_pay.
 */
package com.cyrotec.app.mass.pay.util;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayUtil.YMTPayParamEntity paramEntity;
    final YMTPayUtil.PayCallBackListener listener;
    
    YMTPayUtil$6(final YMTPayUtil ymtPayUtil, final YMTPayUtil.YMTPayParamEntity paramEntity, final YMTPayUtil.PayCallBackListener listener) {
        super();
        this.payUtil = ymtPayUtil;
        this.paramEntity = paramEntity;
        this.listener = listener;
    }
    
    @Override
    public void completedResponse(final IAPIRequest request, final IAPIResponse response) {
        if(PatchProxy.proxy(new Object[]{request, response},this,changeQuickRedirect,false,3538,new Class[]{IAPIRequest.class,IAPIResponse.class},Void.TYPE).isSupported)
            return;
        if (!response.isStatusError()) {
            // Receivers of ActivityFinish get the broadcast before the order query starts.
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).a(new YMTIntent("ActivityFinish"));
            // callbackCode is set before the call so that queryOrderPayResult receives 1000 inside
            // the param entity.
            this.paramEntity.callbackCode = 1000;
            this.payUtil.queryOrderPayResult(this.paramEntity, this.listener);
        }
        else {
            this.payUtil.notifyPayError("支付网关异常,请重试", this.listener);
            String j;
            if (response != null) {
                // The log detail is the response as JSON, or empty when the response is null.
                j = JsonHelper.toJson(response);
            }
            else {
                j = "";
            }
            this.payUtil.logPayError("t_coin_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error：ymtpay_paycorex/tradeorder/pay:" + j);
        }
    }
    
    @Override
    public void failedResponse(final int n, final String s, final Header[] array) {
        if(PatchProxy.proxy(new Object[]{new Integer(n), s, array},this,changeQuickRedirect,false,3539,new Class[]{Integer.TYPE,String.class,Header[].class},Void.TYPE).isSupported)
            return;
        this.payUtil.notifyPayError("支付网关异常,请重试", this.listener);
        // Transport failures log the HTTP code n and the client error s instead of a response
        // body.
        this.payUtil.logPayError("t_coin_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-request_error：ymtpay_paycorex/tradeorder/pay:httpCode:" + n + "--clientError:" + s);
    }
}
