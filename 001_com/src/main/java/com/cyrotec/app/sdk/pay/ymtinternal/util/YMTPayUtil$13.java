/*
 * Runnable that opens a progress dialog on the app's current activity when it runs, unless a
 * Robust patch takes the call.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class YMTPayUtil$13 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil util;

    YMTPayUtil$13(final YMTPayUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, YMTPayUtil$13.changeQuickRedirect, false, 26961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity is read when run executes, not when the task is built, so the dialog
        // attaches to whichever activity is current at that time.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
    }
}
