/*
 * Background task whose only work is to call the controller's refreshContacts on whichever thread
 * runs it.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;

public class MyPhoneBookController$25 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$25(MyPhoneBookController controller, String taskName) {
        super(taskName);
        this.controller = controller;
    }

    @Override
    public void execute() {
        // When a Robust patch handles this method, isSupported is true and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.controller.refreshContacts();
    }
}
