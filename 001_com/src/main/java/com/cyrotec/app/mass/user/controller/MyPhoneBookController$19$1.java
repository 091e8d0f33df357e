/*
 * Background step after the server accepted a single added contact. It calls
 * updateLocalContactToDelete with true for the id held by MyPhoneBookController$19, loads the
 * controller's contactsMap when needed, and merges the server's result through
 * handleContactResult. It then reports true to the optional CallBack.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.user.api.UserCenterApi;

public class MyPhoneBookController$19$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController$19 callback;
    final UserCenterApi.AddContactsResponse response;

    MyPhoneBookController$19$1(MyPhoneBookController$19 callback, String taskName, UserCenterApi.AddContactsResponse response) {
        super(taskName);
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7845, new Class[0], Void.TYPE).isSupported)
            return;
        this.callback.controller.updateLocalContactToDelete(true, this.callback.contactId);
        // A non-empty map is kept as it is; a null or empty map is reloaded, so an empty map
        // triggers a fresh load on each add.
        if ((this.callback.controller.contactsMap == null) || (this.callback.controller.contactsMap.size() == 0)) {
            this.callback.controller.contactsMap = this.callback.controller.loadContactMap();
        }
        // The second argument is false, as in every add and edit task in this package.
        this.callback.controller.handleContactResult(this.response.result, false);
        if (this.callback.callBack != null)
            this.callback.callBack.onResult(true);
    }
}
