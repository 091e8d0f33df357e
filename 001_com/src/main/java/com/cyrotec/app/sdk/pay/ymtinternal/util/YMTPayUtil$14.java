/*
 * Runnable that closes the progress dialog shown through DialogHelper. The PatchProxy check comes
 * first, so an installed Robust hot patch can replace the body, and then no dismissal happens
 * here.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class YMTPayUtil$14 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;

    YMTPayUtil$14(YMTPayUtil payUtil) {
        this.payUtil = payUtil;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
    }
}
