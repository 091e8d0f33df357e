/*
 * Handles the reply to an order-pay-result query and decides whether to finish, retry or report.
 * Transport failures, status errors and replies without a result set payStatus to 299 with a
 * resource message, then call scheduleRetryQuery on the util with no result. A good result is
 * stamped with the payload's order id and the payer id, then mapped by order_status and the
 * entity's callbackCode to either a listener call or another retry. The entity is shared and
 * changed across these calls, so its payStatus, resultMessage and callbackCode carry state from
 * one query to the next.
 */
package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class OrderPayResultCallback extends APICallback {
    final YMTPayUtil util;
    final YMTPayUtil.YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;

    OrderPayResultCallback(YMTPayUtil util, YMTPayUtil.YMTPayParamEntity entity, YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        TransactionOrderApi.OrderPayResultResponse result = null;
        if (apiResponse.isStatusError()) {
            // The message comes from a resource id through the util; the same three steps appear
            // again for an empty result and in failedResponse.
            entity.resultMessage = util.getStringById(2131690934);
            entity.payStatus = 299;
            util.scheduleRetryQuery(entity, null, listener);
        } else {
            result = (TransactionOrderApi.OrderPayResultResponse) apiResponse;
            if (result != null && result.orderPayResult != null) {
                YMTPayLoadEntity payload = entity.loadEntity;
                if (payload != null) {
                    // The order id is copied only when both the payload and its order_id exist, so
                    // a missing one keeps the server's value.
                    String orderId = payload.order_id;
                    if (orderId != null) {
                        result.orderPayResult.order_id = orderId;
                    }
                }
                // order_pay_no is always overwritten with payerId, even when that is null.
                result.orderPayResult.order_pay_no = entity.payerId;
                // Status 1 is the only branch that reports code 1000, and it uses the message held
                // in the entity rather than the server's msg.
                if (result.orderPayResult.order_status == 1) {
                    if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                        DialogHelper.dismissDialog();
                    }
                    result.orderPayResult.msg = entity.resultMessage;
                    this.listener.payCallBack(1000, util.getStringById(2131690943), result.orderPayResult);
                } else {
                    // Status 3 maps to 299 and every other status that isn't 1 maps to 9999; for
                    // example, order_status 2 gives 9999 and goes on to the callbackCode checks.
                    if (result.orderPayResult.order_status == 3) {
                        entity.payStatus = 299;
                    } else {
                        entity.payStatus = 9999;
                    }
                    if (entity.payStatus == 299) {
                        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                            DialogHelper.dismissDialog();
                        }
                        // For 299 the server's msg is passed on unchanged.
                        listener.payCallBack(entity.payStatus, result.orderPayResult.msg, result.orderPayResult);
                    } else {
                        // callbackCode 1000, set by PayOrderCallback after a good pay call, moves
                        // the message into the result, loads a new one and retries, keeping the
                        // result for the next round.
                        if (entity.callbackCode == 1000) {
                            result.orderPayResult.msg = entity.resultMessage;
                            entity.resultMessage = util.getStringById(2131690937);
                            util.scheduleRetryQuery(entity, result.orderPayResult, this.listener);
                        } else if (entity.callbackCode == 99) {
                            result.orderPayResult.msg = entity.resultMessage;
                            if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                                DialogHelper.dismissDialog();
                            }
                            listener.payCallBack(entity.payStatus, entity.resultMessage, result.orderPayResult);
                        } else {
                            if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                                DialogHelper.dismissDialog();
                            }
                            // Any other callbackCode reports 9999 at once, and callbackCode 9999
                            // first replaces the message with a fixed text.
                            if (entity.callbackCode == 9999) {
                                entity.resultMessage = "支付结果处理中，请稍后～";
                            }
                            result.orderPayResult.msg = entity.resultMessage;
                            listener.payCallBack(entity.payStatus, entity.resultMessage, result.orderPayResult);
                        }
                    }
                }
            } else {
                entity.resultMessage = util.getStringById(2131690934);
                entity.payStatus = 299;
                util.scheduleRetryQuery(entity, null, listener);
            }

        }
    }

    @Override
    public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
        // A transport failure is treated like a status error, so it is set up for a retry rather
        // than reported.
        entity.resultMessage = util.getStringById(2131690934);
        entity.payStatus = 299;
        util.scheduleRetryQuery(entity, null, listener);
    }
}
