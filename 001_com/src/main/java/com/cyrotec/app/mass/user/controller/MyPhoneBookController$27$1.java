/*
 * Background task that passes the update response's result, together with the contact list and
 * callback held by its parent callback, to the controller's saveChangeStatus.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.user.api.UserCenterApi;

public class MyPhoneBookController$27$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController$27 parent;
    MyPhoneBookController$27$1(MyPhoneBookController$27 parent, String taskName, UserCenterApi.UpdateYmtContactResponse response1) {
        super(taskName);
        this.parent = parent;
        this.response = response1;
    }

    final UserCenterApi.UpdateYmtContactResponse response;
    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This relies on the parent having checked that result is non-null and non-empty before it
        // scheduled this task.
        this.parent.controller.saveChangeStatus(this.response.result, this.parent.contacts, this.parent.callback);
    }
}
