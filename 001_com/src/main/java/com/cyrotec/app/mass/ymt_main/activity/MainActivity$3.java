/*
 * Runnable whose run asks the MainPagePopupManager singleton, through tryShowNext, to show its
 * next popup, unless the patch proxy takes the call.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;

public class MainActivity$3 implements Runnable {

    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The captured activity is not read here; only the singleton is used.
        MainPagePopupManager.getInstance().tryShowNext();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
