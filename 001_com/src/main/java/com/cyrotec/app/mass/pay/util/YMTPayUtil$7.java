/*
 * A Runnable that calls requestSdkContent on the pay util with the captured param entity and
 * listener. The pay-content request is therefore deferred until whoever holds this Runnable runs
 * it.
 */
package com.cyrotec.app.mass.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YMTPayUtil$7 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayUtil.YMTPayParamEntity paramEntity;
    final YMTPayUtil.PayCallBackListener listener;
    
    YMTPayUtil$7(final YMTPayUtil ymtPayUtil, final YMTPayUtil.YMTPayParamEntity paramEntity, final YMTPayUtil.PayCallBackListener listener) {
        this.payUtil = ymtPayUtil;
        this.paramEntity = paramEntity;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // If a loaded patch handles run, the request below is not sent.
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3540,new Class[0],Void.TYPE).isSupported)
            return;
        this.payUtil.requestSdkContent(this.paramEntity, this.listener);
    }
}
