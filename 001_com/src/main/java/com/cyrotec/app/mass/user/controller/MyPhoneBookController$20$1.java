/*
 * Background step after a batch add succeeded on the server. For each returned contact it calls
 * updateLocalContactToDelete with true and that contact's customer_id. It loads contactsMap when
 * it is null or empty, passes the whole result list to handleContactResult and reports true to the
 * optional CallBack.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.user.api.UserCenterApi;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;

import java.util.Iterator;

public class MyPhoneBookController$20$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController$20 callback;
    final UserCenterApi.AddBatchContactsResponse response;

    MyPhoneBookController$20$1(MyPhoneBookController$20 callback, String taskName, UserCenterApi.AddBatchContactsResponse response) {
        super(taskName);
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7849, new Class[0], Void.TYPE).isSupported)
            return;
        // The guard skips the loop for a null or empty list; handleContactResult below still
        // receives the list unchanged.
        if ((this.response.result != null) && (this.response.result.size() > 0)) {
            Iterator iterator = this.response.result.iterator();
            while (iterator.hasNext()) {
                YmtContacts contact = (YmtContacts) iterator.next();
                // Here the ids come from the server's result, while the single-add tasks use the
                // id their caller passed in.
                this.callback.controller.updateLocalContactToDelete(true, contact.customer_id);
            }
        }
        // As in the single-add tasks, an existing non-empty map is reused and only a null or empty
        // map is reloaded.
        if ((this.callback.controller.contactsMap == null) || (this.callback.controller.contactsMap.size() == 0)) {
            this.callback.controller.contactsMap = this.callback.controller.loadContactMap();
        }
        this.callback.controller.handleContactResult(this.response.result, false);
        if (this.callback.callBack != null)
            this.callback.callBack.onResult(true);
    }
}
