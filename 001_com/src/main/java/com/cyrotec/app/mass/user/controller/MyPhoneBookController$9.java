/*
 * Background task that runs the controller's contact sync with a callback and a force flag,
 * guarded by the controller's isSyncDisabled and isSyncing fields.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;

public class MyPhoneBookController$9 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$9(MyPhoneBookController localPhoneBookController, String taskName, MyPhoneBookController.CallBack callBack, boolean force) {
        super(taskName);
        this.controller = localPhoneBookController;
        this.callback = callBack;
        this.force = force;
    }

    final MyPhoneBookController.CallBack callback;

    final boolean force;

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skip when syncing is disabled or another sync is already running
        if (!this.controller.isSyncDisabled && !this.controller.isSyncing) {
            // The flag is set before syncContacts runs, so any task that checks it while this sync
            // is running skips its own sync.
            this.controller.isSyncing = true;
            this.controller.syncContacts(this.callback, this.force);
            // The flag is cleared only after syncContacts returns, so the next scheduled task can
            // sync again.
            this.controller.isSyncing = false;
        }

    }
}
