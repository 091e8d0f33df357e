/*
 * Background step after a single added contact was accepted. It calls updateLocalContactToDelete
 * with true for the id held by MyPhoneBookController$21 and loads contactsMap if it is null or
 * empty. It then merges the server's result through handleContactResult and reports true to the
 * CallBack, if one is set.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.user.api.UserCenterApi;

public class MyPhoneBookController$21$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController$21 callback;
    final UserCenterApi.AddContactsResponse response;

    MyPhoneBookController$21$1(MyPhoneBookController$21 callback, String taskName, UserCenterApi.AddContactsResponse response) {
        super(taskName);
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7852, new Class[0], Void.TYPE).isSupported)
            return;
        this.callback.controller.updateLocalContactToDelete(true, this.callback.contactId);
        // Loading happens only for a null or empty map; a populated map is used as it stands.
        if ((this.callback.controller.contactsMap == null) || (this.callback.controller.contactsMap.size() == 0)) {
            this.callback.controller.contactsMap = this.callback.controller.loadContactMap();
        }
        // The merge runs only after the id has been updated and the map is in place.
        this.callback.controller.handleContactResult(this.response.result, false);
        if (this.callback.callBack != null)
            this.callback.callBack.onResult(true);
    }
}
