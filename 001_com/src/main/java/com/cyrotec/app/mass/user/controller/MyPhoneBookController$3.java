/*
 * Event callback that forwards a check-in result to the RxEvents bus under the check-in result
 * action.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.rxbus.RxEvents;

public class MyPhoneBookController$3 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$3(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }

    @Override
    public void onCallback(Object data) {
        // The data must be a Boolean or null, because any other type makes this cast throw
        // ClassCastException.
        postCheckInResult((Boolean)data);
    }

    public void postCheckInResult(Boolean checkInResult) {
        if (PatchProxy.proxy(new Object[]{checkInResult}, this, changeQuickRedirect, false, 7866, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Subscribers to this action receive the Boolean, which is null if the callback got null.
        RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_CHECK_IN_SYS_CONSTANT_RESULT", checkInResult);
    }
}
