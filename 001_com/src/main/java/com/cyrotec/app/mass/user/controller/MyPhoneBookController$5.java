/*
 * Contact-removal callback that turns a success flag into an event on the RxEvents bus, so
 * listeners learn whether the phone book removal worked.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.rxbus.RxEvents;

public class MyPhoneBookController$5 implements MyPhoneBookController.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$5(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }

    @Override
    public void onResult(boolean isSuccess) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch proxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7868, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_REMOVE_PHONE_BOOK_RESULT", isSuccess);
    }
}
