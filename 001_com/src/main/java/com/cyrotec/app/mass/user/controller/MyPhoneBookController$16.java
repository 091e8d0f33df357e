/*
 * Runnable that shows a progress dialog over the app's current activity, for use around a contact
 * operation.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class MyPhoneBookController$16 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;

    MyPhoneBookController$16(MyPhoneBookController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7838, new Class[0], Void.TYPE).isSupported)
            return;
        // The activity is looked up when the runnable runs, not when it is created, so the dialog
        // attaches to whichever activity is current at that moment.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
    }
}
