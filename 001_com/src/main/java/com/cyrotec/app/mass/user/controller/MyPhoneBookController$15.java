/*
 * Background task that hands a captured contact list to the controller's
 * persistLatestLocalContacts when the executor runs it. Only the list reference is stored, so
 * changes the caller makes to that list before execution are seen by the task.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;

import java.util.List;

public class MyPhoneBookController$15 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    final List contacts;

    MyPhoneBookController$15(MyPhoneBookController controller, String taskName, List list) {
        super(taskName);
        this.controller = controller;
        this.contacts = list;
    }

    @Override
    public void execute() {
        // When the patch hook reports the call as handled, the persist step is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7837, new Class[0], Void.TYPE).isSupported)
            return;
        this.controller.persistLatestLocalContacts(this.contacts);
    }
}
