/*
 * Background task that passes a local contact list, a server contact list and a sync flag to the
 * controller's uploadPhoneBookAlignCleanup when the executor runs it.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;

import java.util.List;

public class MyPhoneBookController$24 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    /**
     * The localContacts argument is stored as contacts and the contacts argument as
     * serverContacts, so callers must keep this argument order.
     */
    MyPhoneBookController$24(MyPhoneBookController controller, String taskName, List localContacts, List contacts, boolean fromSync) {
        super(taskName);
        this.controller = controller;
        this.contacts = localContacts;
        this.serverContacts = contacts;
        this.fromSync = fromSync;
    }

    final List contacts;
    final List serverContacts;
    final boolean fromSync;

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.controller.uploadPhoneBookAlignCleanup(this.contacts, this.serverContacts, this.fromSync);
    }
}
