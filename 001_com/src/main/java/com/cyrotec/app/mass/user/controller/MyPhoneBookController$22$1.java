/*
 * Background step after a contact edit succeeded: it passes the server's result to
 * handleContactResult with false, then reports true to the CallBack held by
 * MyPhoneBookController$22, if there is one.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.user.api.UserCenterApi;

public class MyPhoneBookController$22$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController$22 callback;
    final UserCenterApi.EditContactResponse response;

    MyPhoneBookController$22$1(MyPhoneBookController$22 callback, String taskName, UserCenterApi.EditContactResponse response) {
        super(taskName);
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7855, new Class[0], Void.TYPE).isSupported)
            return;
        // Unlike the add tasks, this runs no contactsMap load and no updateLocalContactToDelete
        // call first, so it works on the controller's collections as they stand.
        this.callback.controller.handleContactResult(this.response.result, false);
        if (this.callback.callBack != null)
            this.callback.callBack.onResult(true);
    }
}
