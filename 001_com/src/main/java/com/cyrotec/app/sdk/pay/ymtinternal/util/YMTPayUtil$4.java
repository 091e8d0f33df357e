/*
 * Handles the place-order reply that supplies the trade number and sign for a payment. A valid
 * reply becomes a new YMTPayParamEntity, which goes either to an access-token request or straight
 * to payment routing, depending on the merchant config's wx_content_pay_type. Other replies give
 * the listener code 2, raise an alarm and log an error, except two statuses that navigate or toast
 * instead.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$4 extends APICallback {
    /**
     * Robust patch hook; a supported patch replaces each method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayLoadEntity loadEntity;
    final YMTPayUtil.PayCallBackListener listener;

    YMTPayUtil$4(YMTPayUtil payUtil, YMTPayLoadEntity ymtPayLoadEntity, YMTPayUtil.PayCallBackListener payCallBackListener) {
        this.payUtil = payUtil;
        loadEntity = ymtPayLoadEntity;
        listener = payCallBackListener;
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        if (PatchProxy.proxy(new Object[]{iapiRequest, iapiResponse}, this, changeQuickRedirect, false, 26967, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        YMTPayApi.GetSignResponse response = (YMTPayApi.GetSignResponse) iapiResponse;
        // Error statuses: 503 opens the order detail page for this order_id, and -1 toasts that
        // payment is done. Both close the dialog without calling the listener. Any other status
        // reports failure with code 2.
        if (response != null && response.isStatusError()) {
            if (response.getStatus() == 503) {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + loadEntity.order_id);
                DialogHelper.dismissDialog();
            } else if (response.getStatus() == -1) {
                ToastUtil.show("支付已完成");
                DialogHelper.dismissDialog();
            } else {
                YMTPayUtil.PayCallBackListener payCallBackListener = listener;
                if (payCallBackListener != null) {
                    payCallBackListener.payCallBack(2, "获取预下单号失败", null);
                }
                MonitoringAlarmUtil.report("11", getHeaders("X-Logid"), "/place_order接口返回状态 status:" + response.getStatus() + "Msg:" + response.getMsg());
                payUtil.logError("get_sign", "request_error", getHeaders("X-Logid") + "request_error:order/v3/place_order:" + JsonHelper.toJson(response));
            }
        } else if (response == null || response.payload == null || TextUtils.isEmpty(response.payload.trans_no)) {
            YMTPayUtil.PayCallBackListener payCallBackListener2 = listener;
            if (payCallBackListener2 != null) {
                payCallBackListener2.payCallBack(2, "获取预下单号失败", null);
            }
            MonitoringAlarmUtil.report("12", getHeaders("X-Logid"), "/place_order接口返回数据异常");
            payUtil.logError("get_sign", "request_error", getHeaders("X-Logid") + "request_error:order/v3/place_order:" + JsonHelper.toJson(response));
        } else {
            YMTPayParamEntity paramEntity = new YMTPayParamEntity();
            paramEntity.entity = loadEntity;
            paramEntity.sign = response.payload.sign;
            paramEntity.trans_no = response.payload.trans_no;
            // Types 2 and 3 go through requestAccessToken with the merchant config. Any other
            // value, for example 1, goes straight to routePayment with the listener.
            if (MerchantBuyManager.getInstance().getConfig().wx_content_pay_type == 2 || MerchantBuyManager.getInstance().getConfig().wx_content_pay_type == 3) {
                payUtil.requestAccessToken(loadEntity.order_id, MerchantBuyManager.getInstance().getConfig(), paramEntity);
            } else {
                payUtil.routePayment(paramEntity, listener);
            }
            // Returning here skips the hideLoading below, so the loading indicator stays up for
            // the next step. Every failure path above falls through to it.
            return;
        }
        payUtil.hideLoading();
    }

    @Override
    public void failedResponse(int i, String s, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s, headerArr}, this, changeQuickRedirect, false, 26968, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The failure path hides loading first. The alarm fires only when response headers exist,
        // but the error log, with the HTTP code and client message, is written in every case.
        payUtil.hideLoading();
        YMTPayUtil.PayCallBackListener payCallBackListener = listener;
        if (payCallBackListener != null) {
            payCallBackListener.payCallBack(2, "获取预下单号失败", null);
        }
        if (headerArr != null) {
            MonitoringAlarmUtil.report("13", getHeaders("X-Logid"), "/place_order接口failed");
        }
        YMTPayUtil ymtPayUtil = payUtil;
        ymtPayUtil.logError("get_sign", "request_error", "log_id" + getHeaders("X-Logid") + "-request_error:order/v3/place_order:httpCode:" + i + "--clientError:" + s);
    }
}
