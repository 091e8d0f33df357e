/*
 * Runnable that shows the given contacts through the controller's showExistingContacts, with the
 * application context and a fixed title for contacts already present on the service.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;

public class MyPhoneBookController$23 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    final ArrayList contacts;

    MyPhoneBookController$23(MyPhoneBookController controller, ArrayList contacts) {
        this.controller = controller;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7856, new Class[0], Void.TYPE).isSupported)
            return;
        // The list captured at construction is passed as it stands when the runnable runs.
        this.controller.showExistingContacts(BaseYMTApp.getContext(), this.contacts, "已经在绿野集市的联系人");
    }
}
