/*
 * Completes a contact deletion that the server confirmed, off the calling thread. It empties the
 * file at the controller's contactsFilePath and deletes the database row. It then drops the id
 * from the controller's contactsMap, contactList and filteredContacts, notifies listeners and
 * refreshes the contact cache. Last, it reports true to the CallBack held by
 * MyPhoneBookController$18. Every piece of state it changes belongs to that controller and is
 * reached through the callback object, which also supplies the contact id.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.database.YmtContactDB;
import com.cyrotec.app.mass.user.util.FilePersistenceUtil;

/**
 * Runs on the background executor after the server confirmed a delete. The local copies follow
 * it whether or not a callback was given.
 */
public class MyPhoneBookController$18$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The network callback that scheduled this task; it supplies the controller, the contact id
     * and the optional CallBack.
     */
    final MyPhoneBookController$18 callback;

    MyPhoneBookController$18$1(MyPhoneBookController$18 callback, String taskName) {
        super(taskName);
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7842, new Class[0], Void.TYPE).isSupported)
            return;
        // The file is overwritten with an empty string before the database step, so the on-disk
        // contacts file is cleared even when the database delete fails.
        FilePersistenceUtil.writeToFile("", this.callback.controller.contactsFilePath);
        // The in-memory removals and the rewrite of the contact cache happen whether or not the
        // database row was deleted. Only a successful database delete also updates the unread ids
        // and calls persistContacts.
        if (YmtContactDB.getInstance(BaseYMTApp.getContext()).deleteContact(String.valueOf(this.callback.contactId))) {
            // The add tasks in this package call this method with true for a contact id; the
            // delete path passes false for the same kind of id.
            this.callback.controller.updateLocalContactToDelete(false, this.callback.contactId);
            this.callback.controller.updateContactCache();
            // The null and size checks let this run before the collections have been loaded,
            // without throwing.
            if ((this.callback.controller.contactsMap != null) && (this.callback.controller.contactsMap.size() > 0)) {
                // Entries are removed under the hash code of the id's decimal string; for id 42
                // that is "42".hashCode(), which is 1662, so passing the raw id would target a
                // different key.
                this.callback.controller.contactsMap.remove(String.valueOf(this.callback.contactId).hashCode());
            }
            if ((this.callback.controller.contactList != null) && (this.callback.controller.contactList.size() > 0)) {
                // A new YmtContacts built from the id alone is the argument, so List.remove finds
                // the stored entry only if YmtContacts equality depends on that id.
                this.callback.controller.contactList.remove(new YmtContacts(this.callback.contactId));
            }
            if ((this.callback.controller.filteredContacts != null) && (this.callback.controller.filteredContacts.size() > 0)) {
                this.callback.controller.filteredContacts.remove(new YmtContacts(this.callback.contactId));
            }
            // Listeners are notified only after all three collections have been updated.
            this.callback.controller.notifyContactsChanged();
            // persistContacts runs last, once the in-memory state reflects the removal.
            this.callback.controller.persistContacts(BaseYMTApp.getContext());
        } else {
            if ((this.callback.controller.contactsMap != null) && (this.callback.controller.contactsMap.size() > 0)) {
                this.callback.controller.contactsMap.remove(String.valueOf(this.callback.contactId).hashCode());
            }
            if ((this.callback.controller.contactList != null) && (this.callback.controller.contactList.size() > 0)) {
                this.callback.controller.contactList.remove(new YmtContacts(this.callback.contactId));
            }
            if ((this.callback.controller.filteredContacts != null) && (this.callback.controller.filteredContacts.size() > 0)) {
                this.callback.controller.filteredContacts.remove(new YmtContacts(this.callback.contactId));
            }
            this.callback.controller.notifyContactsChanged();
            // On this branch the cache refresh comes after the in-memory removals, while the
            // success branch refreshes it before them.
            this.callback.controller.updateContactCache();
        }
        // The CallBack receives true on both branches, so a failed database delete is not reported
        // to it.
        if (this.callback.callBack != null) {
            this.callback.callBack.onResult(true);
        }
    }
}
