/*
 * Interprets the order-pay-result query for one payment and makes the final call to the pay
 * listener. It either dismisses the dialog and calls the listener directly, or hands off to
 * payUtil.callbakPayResult. Before branching, it stamps the payload with payParam.entity.order_id
 * and with mpg_id as order_pay_no, so every listener that receives the payload sees both fields.
 * order_status 1 reports code 1000, and 2 sets ymt_ret to 9999 and defers to callbakPayResult. Any
 * other status is combined with the SDK's own sdk_ret. A status error, a missing payload or a
 * transport failure all end with ymt_ret 299 and a null payload.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.sdk.pay.ymtinternal.api.TransactionOrderApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;

import org.apache.http.Header;

    public class YMTPayUtil$9 extends APICallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil payUtil;
        final YMTPayParamEntity payParam;
        final YMTPayUtil.PayCallBackListener callback;

        YMTPayUtil$9(YMTPayUtil payUtil, YMTPayParamEntity payParam, YMTPayUtil.PayCallBackListener callback) {
            super();
            this.payUtil = payUtil;
            this.payParam = payParam;
            this.callback = callback;
        }

        @Override
        public void completedResponse(IAPIRequest ymtRequest, IAPIResponse response) {
            if (PatchProxy.proxy(new Object[]{ymtRequest, response}, this, changeQuickRedirect, false, 26976, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!response.isStatusError()) {
                TransactionOrderApi.OrderPayResultResponse orderPayResult = (TransactionOrderApi.OrderPayResultResponse) response;
                if (orderPayResult != null && orderPayResult.payload != null) {
                    orderPayResult.payload.order_id = payParam.entity.order_id;
                    orderPayResult.payload.order_pay_no = payParam.mpg_id;

                    if (orderPayResult.payload.order_status == 1) {
                        DialogHelper.dismissDialog();
                        orderPayResult.payload.msg = payParam.ret_msg;
                        callback.payCallBack(1000, payUtil.getResString(2131690936), orderPayResult.payload);
                    } else if (orderPayResult.payload.order_status == 2) {
                        payParam.ymt_ret = 9999;
                        payUtil.callbakPayResult(payParam, orderPayResult.payload, callback);
                    } else {
                        //订单状态为3时视为支付失败
                        int o_ret = (orderPayResult.payload.order_status == 3) ? 299 : 9999;
                        payParam.ymt_ret = o_ret;

                        if (payParam.ymt_ret == 299)
                        //支付结果为失败时
                        {
                            DialogHelper.dismissDialog();
                            callback.payCallBack(payParam.ymt_ret, orderPayResult.payload.msg, orderPayResult.payload);
                        }
                        //sdk支付结果返回成功时
                        else if (payParam.sdk_ret == 1000) {
                            orderPayResult.payload.msg = payParam.ret_msg;
                            payParam.ret_msg = payUtil.getResString(2131690930);
                            payUtil.callbakPayResult(payParam, orderPayResult.payload, callback);
                        } else if (payParam.sdk_ret == 99)
                        {
                            orderPayResult.payload.msg = payParam.ret_msg;
                            DialogHelper.dismissDialog();
                            callback.payCallBack(payParam.ymt_ret, payParam.ret_msg, orderPayResult.payload);
                        } else {
                            DialogHelper.dismissDialog();
                            // Any other sdk_ret also ends the flow here, and sdk_ret 9999 first
                            // gets a fixed "processing, please wait" message. Example: sdk_ret
                            // 9999 with order_status 4 gives listener code 9999 with that message.
                            if (payParam.sdk_ret == 9999) {
                                payParam.ret_msg = "支付结果处理中，请稍后～";
                            }
                            orderPayResult.payload.msg = payParam.ret_msg;
                            callback.payCallBack(payParam.ymt_ret, payParam.ret_msg, orderPayResult.payload);
                        }
                    }
                    return;
                }
            }

            // Reached when the reply has a status error or no payload. It uses ymt_ret 299, the
            // same code that order_status 3 produces.
            payParam.ret_msg = payUtil.getResString(2131690927);
            payParam.ymt_ret = 299;
            payUtil.callbakPayResult(payParam, null, callback);
        }

        @Override
        public void failedResponse(int httpCode, String clientError, Header[] headers) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(httpCode), clientError, headers}, this, changeQuickRedirect, false, 26977, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                return;
            }
            payParam.ret_msg = payUtil.getResString(2131690927);
            payParam.ymt_ret = 299;
            payUtil.callbakPayResult(payParam, null, callback);
        }
    }
