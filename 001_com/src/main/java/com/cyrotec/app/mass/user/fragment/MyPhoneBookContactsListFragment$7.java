/*
 * Controller callback that sets the fragment's canRefresh flag to true once the controller reports
 * back. It pairs with the receiver that clears the same flag.
 */
package com.cyrotec.app.mass.user.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;

public class MyPhoneBookContactsListFragment$7 implements MyPhoneBookController.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;

    MyPhoneBookContactsListFragment$7(MyPhoneBookContactsListFragment myPhoneBookContactsListFragment) {
        this.fragment = myPhoneBookContactsListFragment;
    }

    public void onResult(boolean z) {
        // After the patch check the result value is not read, so both success and failure let the
        // fragment refresh again.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7969, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.fragment.canRefresh = true;
    }
}
