/*
 * Local broadcast receiver created by registerLogoutReceiver. When it gets the logout action, it
 * calls clear on the manager, which drops the cached accounts and the singleton reference.
 */
package com.cyrotec.app.mass.pay.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReceivingBankAccountManager$6 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;

    ReceivingBankAccountManager$6(ReceivingBankAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3407, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null intent is ignored. Other actions are ignored as well, though the registered
        // filter only admits logout.
        if (intent == null) {
            return;
        }
        String actionName = intent.getAction();
        if (ReceivingBankAccountManager.ACTION_LOGOUT.equals(actionName)) {
            this.manager.clear();
        }
    }
}
