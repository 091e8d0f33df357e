/*
 * Hands a stored pay result to the listener with the entity's payStatus and resultMessage as they
 * stand when run() executes.
 */
package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.mass.pay.apiEntity.YMTPayResultEntity;

public class PayResultRunnable implements Runnable {
    final YMTPayUtil util;
    final YMTPayUtil.YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;
    final YMTPayResultEntity result;

    PayResultRunnable(YMTPayUtil util, YMTPayUtil.YMTPayParamEntity entity, YMTPayUtil.PayCallBackListener listener, YMTPayResultEntity result) {
        this.util = util;
        this.entity = entity;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // callbackCode 9999 swaps in a fixed message first, the same rule OrderPayResultCallback
        // applies.
        if (entity.callbackCode == 9999) {
            entity.resultMessage = "支付结果处理中，请稍后～";
        }
        // The listener is not null-checked here, so it must be set.
        listener.payCallBack(entity.payStatus, entity.resultMessage, result);
    }
}
