/*
 * Receiver that clears the fragment's canRefresh flag on every broadcast it gets, whatever the
 * intent's action or extras. The callback in MyPhoneBookContactsListFragment$7 sets the flag back
 * to true.
 */
package com.cyrotec.app.mass.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyPhoneBookContactsListFragment$6 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;

    MyPhoneBookContactsListFragment$6(MyPhoneBookContactsListFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 7968, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // canRefresh is shared fragment state, and this receiver only ever lowers it.
        this.fragment.canRefresh = false;
    }
}
