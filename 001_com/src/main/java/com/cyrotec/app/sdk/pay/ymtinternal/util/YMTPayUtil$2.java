/*
 * Runnable that tells the given listener, when there is one, to report a failure with code 2 and a
 * network-check message. A null listener or an active Robust patch makes run do nothing.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YMTPayUtil$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayUtil.PayCallBackListener listener;

    YMTPayUtil$2(YMTPayUtil payUtil, YMTPayUtil.PayCallBackListener payCallBackListener) {
        this.payUtil = payUtil;
        listener = payCallBackListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26965, new Class[0], Void.TYPE).isSupported || listener == null) {
            return;
        }
        listener.payCallBack(2, "请检查网络状态", null);
    }
}
