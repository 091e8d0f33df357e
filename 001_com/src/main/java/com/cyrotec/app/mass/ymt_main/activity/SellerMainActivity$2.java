/*
 * Runnable that asks the MainPagePopupManager singleton to try showing its next popup, unless a
 * Robust patch takes over run. Whether anything appears is decided by tryShowNext, not here.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;

public class SellerMainActivity$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity this$0;

    SellerMainActivity$2(SellerMainActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13154, new Class[0], Void.TYPE).isSupported) {
            MainPagePopupManager.getInstance().tryShowNext();
        }
    }
}
