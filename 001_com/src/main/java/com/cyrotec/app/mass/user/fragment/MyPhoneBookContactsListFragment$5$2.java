/*
 * Positive button of the import confirmation dialog. It closes the dialog and hands both contact
 * lists taken from the account-change broadcast to the controller's import.
 */
package com.cyrotec.app.mass.user.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;

import java.util.ArrayList;

public class MyPhoneBookContactsListFragment$5$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment$5 receiver;
    /**
     * Both lists are captured when the dialog is built, so the import uses the extras of the
     * broadcast that opened this dialog. Either list may be null or empty, because the receiver
     * only requires one of them to have entries.
     */
    final ArrayList editContacts;
    final ArrayList newContacts;

    MyPhoneBookContactsListFragment$5$2(MyPhoneBookContactsListFragment$5 myPhoneBookContactsListFragment$5, ArrayList arrayList, ArrayList arrayList2) {
        super();
        receiver = myPhoneBookContactsListFragment$5;
        // The constructor takes the new contacts as its second argument and the edited contacts as
        // its third, and importContacts receives them in that same order.
        this.newContacts = arrayList;
        this.editContacts = arrayList2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        if (PatchProxy.proxy(new Object[]{dialogInterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 7967, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dialogInterface.dismiss();
        MyPhoneBookController.getInstance().importContacts(this.newContacts, this.editContacts);
    }
}
