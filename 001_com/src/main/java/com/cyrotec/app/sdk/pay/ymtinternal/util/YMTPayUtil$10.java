/*
 * Runnable that tells a pay listener the result is still being processed. It writes a pending
 * message into the param entity's ret_msg, then reports code 9999 to the listener with that same
 * text and the result entity.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;

public class YMTPayUtil$10 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil util;
    final YMTPayParamEntity entity;
    final YMTPayUtil.PayCallBackListener listener;
    final YMTPayResultEntity resultEntity;

    YMTPayUtil$10(final YMTPayUtil util, final YMTPayParamEntity entity, final YMTPayUtil.PayCallBackListener listener, final YMTPayResultEntity resultEntity) {
        this.util = util;
        this.entity = entity;
        this.listener = listener;
        this.resultEntity = resultEntity;
    }

    @Override
    public void run() {
        // A Robust patch that supports run replaces the whole body.
        if (PatchProxy.proxy(new Object[0], this, YMTPayUtil$10.changeQuickRedirect, false, 26952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ret_msg is written on the entity passed to the constructor before the callback. The
        // listener's message and the entity therefore carry the same text, and the entity keeps it
        // afterwards.
        this.entity.ret_msg = "支付结果处理中，请稍后～";
        this.listener.payCallBack(9999, this.entity.ret_msg, this.resultEntity);
    }
}
