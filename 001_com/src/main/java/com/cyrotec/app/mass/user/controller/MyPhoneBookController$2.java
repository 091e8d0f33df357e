/*
 * Broadcast receiver that ties the phone book to login state. On a logout action it sets the phone
 * book status to 0, saves the controller's contacts and then clears them. On a login action, when
 * a phone number is known, it starts a sync if the status is 0, reloads contactsMap and saves
 * again. Other actions change nothing.
 */
package com.cyrotec.app.mass.user.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.UserAuthPrefrences;

public class MyPhoneBookController$2 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;

    MyPhoneBookController$2(MyPhoneBookController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 7846, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported)
            return;
        if ((intent != null) && ("logout".equals(intent.getAction()))) {
            UserAuthPrefrences.getInstance().setPhoneBookStatus(0);
            // The save comes before clearContacts, so the stored copy holds the contacts as they
            // were before logout.
            this.controller.persistContacts(BaseYMTApp.getContext());
            this.controller.clearContacts();
        } else if ("login".equals(intent.getAction()) && PhoneNumberManager.getInstance().hasPhoneNumber()) {
            if (UserAuthPrefrences.getInstance().getPhoneBookStatus() == 0) {
                // Status 0 is the same value the logout branch writes, so a login that follows a
                // logout, with a phone number present, starts syncContacts.
                this.controller.syncContacts(null, false);
            }
            // The map is reloaded whatever the status, and it replaces any earlier contactsMap
            // before the save.
            SparseArray contactArray = this.controller.loadContactMap();
            this.controller.contactsMap = contactArray;
            this.controller.persistContacts(BaseYMTApp.getContext());
        }
    }
}
