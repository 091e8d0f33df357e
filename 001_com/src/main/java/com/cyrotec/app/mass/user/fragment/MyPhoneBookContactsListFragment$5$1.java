/*
 * Negative button of the import confirmation dialog built by the account-change branch of the
 * broadcast receiver. It tells the controller singleton to cancel the pending import and then
 * closes the dialog.
 */
package com.cyrotec.app.mass.user.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;

public class MyPhoneBookContactsListFragment$5$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment$5 receiver;

    MyPhoneBookContactsListFragment$5$1(MyPhoneBookContactsListFragment$5 myPhoneBookContactsListFragment$5) {
        super();
        receiver = myPhoneBookContactsListFragment$5;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        if (PatchProxy.proxy(new Object[]{dialogInterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 7966, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value 1 is passed through unchanged, and the controller decides what it means. The
        // cancel request is made before the dialog is dismissed.
        MyPhoneBookController.getInstance().cancelImport(1);
        dialogInterface.dismiss();
    }
}
