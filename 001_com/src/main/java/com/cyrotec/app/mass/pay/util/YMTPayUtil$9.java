/*
 * Handles the reply to a notify request and decides whether to query the order result. When the
 * param entity's callbackCode is 3, the reply is ignored. In that case the dialog is dismissed if
 * an activity is current, and the listener gets the stored callbackCode and resultMessage
 * directly. For any other code, a success, a status error and a transport failure all end in
 * queryOrderPayResult, so the outcome comes from the order query rather than from this reply.
 */
package com.cyrotec.app.mass.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class YMTPayUtil$9 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayUtil.YMTPayParamEntity paramEntity;
    final YMTPayUtil.PayCallBackListener listener;
    
    YMTPayUtil$9(final YMTPayUtil ymtPayUtil, final YMTPayUtil.YMTPayParamEntity paramEntity, final YMTPayUtil.PayCallBackListener listener) {
        super();
        this.payUtil = ymtPayUtil;
        this.paramEntity = paramEntity;
        this.listener = listener;
    }
    
    @Override
    public void completedResponse(final IAPIRequest request, IAPIResponse obj) {
        if(PatchProxy.proxy(new Object[]{request, obj},this,changeQuickRedirect,false,3542,new Class[]{IAPIRequest.class,IAPIResponse.class},Void.TYPE).isSupported)
            return;
        // The labeled block lets the error and null cases jump to the query after it. The normal
        // path queries inside and returns, so the query runs exactly once either way.
        query: {
            // For callbackCode 3 no order query is made; the stored code and message go straight
            // to the listener.
            if (this.paramEntity.callbackCode != 3) {
                if (obj.isStatusError()) {
                    break query;
                }
                // The cast result is only null-checked, and a null reply takes the same query path
                // as a status error.
                obj = (YMTPayApi.MobileNotityResponse) obj;
                if (obj == null) {
                    break query;
                }
                this.payUtil.queryOrderPayResult(this.paramEntity, this.listener);
            }
            else {
                if (BaseYMTApp.getApp().getCurrentActivity() != null) {
                    // DialogHelper.dismissDialog runs only while the app has a current activity.
                    DialogHelper.dismissDialog();
                }
                if (this.listener != null) {
                    this.listener.payCallBack(this.paramEntity.callbackCode, this.paramEntity.resultMessage, null);
                }
                return;
            }
            return;
        }
        this.payUtil.queryOrderPayResult(this.paramEntity, this.listener);
    }
    
    @Override
    public void failedResponse(final int callbackCode, final String resultMessage, final Header[] array) {
        if(PatchProxy.proxy(new Object[]{new Integer(callbackCode), resultMessage, array},this,changeQuickRedirect,false,3543,new Class[]{Integer.TYPE,String.class,Header[].class},Void.TYPE).isSupported)
            return;
        // Transport failures follow the same split on callbackCode 3 as completedResponse.
        if (this.paramEntity.callbackCode != 3) {
            this.payUtil.queryOrderPayResult(this.paramEntity, this.listener);
        }
        else {
            if (BaseYMTApp.getApp().getCurrentActivity() != null) {
                DialogHelper.dismissDialog();
            }
            // With code 3, a transport failure still reports the stored result to the listener,
            // just like a successful reply.
            if (this.listener != null) {
                if (this.paramEntity.callbackCode == 9999) {
                    this.paramEntity.resultMessage = "支付结果处理中，请稍后～";
                }
                this.listener.payCallBack(this.paramEntity.callbackCode, this.paramEntity.resultMessage, null);
            }
        }
    }
}
