/*
 * A Runnable that reports an SDK failure. When it runs with a non-null listener, it sends code 2
 * and an SDK-error message with no result entity. It then logs the SDK resultCode and the param
 * entity as JSON under to_sdk.
 */
package com.cyrotec.app.mass.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.util.JsonHelper;

public class YMTPayUtil$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayUtil.PayCallBackListener listener;
    /**
     * resultCode is only written to the log; it is never passed to the listener.
     */
    final int resultCode;
    final YMTPayUtil.YMTPayParamEntity paramEntity;
    
    YMTPayUtil$8(final YMTPayUtil ymtPayUtil, final YMTPayUtil.PayCallBackListener listener, final int resultCode, final YMTPayUtil.YMTPayParamEntity paramEntity) {
        this.payUtil = ymtPayUtil;
        this.listener = listener;
        this.resultCode = resultCode;
        this.paramEntity = paramEntity;
    }
    
    @Override
    public void run() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3541,new Class[0],Void.TYPE).isSupported)
            return;
        // When the listener is null, neither the callback nor the log happens.
        if (this.listener != null) {
            this.listener.payCallBack(2, "支付SDK异常，支付无法进行", null);
            this.payUtil.logPayError("to_sdk", "other_error", "resultCode:" + this.resultCode + "param:" + JsonHelper.toJson(this.paramEntity));
        }
    }
}
