/*
 * Handles the reply to a request whose response type is YMTPayApi.MobileNotityResponse and decides
 * between a server-side order query and an immediate answer. The decision depends only on
 * payParam.sdk_ret. Any value other than 3 leads to queryOrderResult, whatever the reply or
 * failure was. A value of 3 skips the query, dismisses the dialog through DialogHelper and passes
 * sdk_ret and ret_msg straight to the listener.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;

import org.apache.http.Header;

    public class YMTPayUtil$8 extends APICallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil payUtil;
        final YMTPayParamEntity payParam;
        final YMTPayUtil.PayCallBackListener callback;

        YMTPayUtil$8(YMTPayUtil payUtil, YMTPayParamEntity payParam, YMTPayUtil.PayCallBackListener callback) {
            super();
            this.payUtil = payUtil;
            this.payParam = payParam;
            this.callback = callback;
        }

        @Override
        public void completedResponse(IAPIRequest ymtRequest, IAPIResponse response) {
            if (PatchProxy.proxy(new Object[]{ymtRequest, response}, this, changeQuickRedirect, false, 26974, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            // When sdk_ret is not 3, the successful-status branch and the fall-through both call
            // queryOrderResult, so the content of the reply does not change the next step.
            if (payParam.sdk_ret != 3) {
                if (!response.isStatusError()) {
                    YMTPayApi.MobileNotityResponse mobileNotityResponse = (YMTPayApi.MobileNotityResponse) response;
                    if (mobileNotityResponse != null) {
                        payUtil.queryOrderResult(payParam, callback);
                        return;
                    }
                }

                payUtil.queryOrderResult(payParam, callback);
            } else {
                // The dialog is dismissed first. With a null listener, the dismissal is the only
                // effect.
                DialogHelper.dismissDialog();
                if (callback != null)
                    callback.payCallBack(payParam.sdk_ret, payParam.ret_msg, null);
            }
        }

        @Override
        public void failedResponse(int httpCode, String clientError, Header[] headers) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(httpCode), clientError, headers}, this, changeQuickRedirect, false, 26975, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                return;
            }
            if (payParam.sdk_ret != 3) {
                // A transport failure with sdk_ret other than 3 is handled like a reply: the order
                // result is queried anyway.
                payUtil.queryOrderResult(payParam, callback);
            } else {
                DialogHelper.dismissDialog();
                if (callback != null) {
                    if (payParam.sdk_ret == 9999) {
                        payParam.ret_msg = "支付结果处理中，请稍后～";
                    }
                    callback.payCallBack(payParam.sdk_ret, payParam.ret_msg, null);
                }
            }
        }
    }
