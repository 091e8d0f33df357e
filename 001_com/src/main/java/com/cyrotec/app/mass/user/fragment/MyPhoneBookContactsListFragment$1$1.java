/*
 * Callback passed to the controller's page load that undoes the scroll listener's page-index
 * increment when the load reports failure, so a later scroll asks for the same index again.
 */
package com.cyrotec.app.mass.user.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;

public class MyPhoneBookContactsListFragment$1$1 implements MyPhoneBookController.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment$1 scrollListener;

    MyPhoneBookContactsListFragment$1$1(MyPhoneBookContactsListFragment$1 myPhoneBookContactsListFragment$1) {
        super();
        scrollListener = myPhoneBookContactsListFragment$1;
    }

    public void onResult(boolean z) {
        // A true result returns here and keeps the already advanced index; only false reaches the
        // decrement.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7961, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || z) {
            return;
        }
        this.scrollListener.fragment.pageIndex -= 1;
    }
}
