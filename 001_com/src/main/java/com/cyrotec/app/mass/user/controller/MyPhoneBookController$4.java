/*
 * Event callback that relays the result of a phone call attempt to the RxEvents bus under the
 * call-phone result action.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.rxbus.RxEvents;

public class MyPhoneBookController$4 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$4(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }

    @Override
    public void onCallback(Object data) {
        // Passing anything other than a Boolean or null makes this cast throw ClassCastException.
        postCallPhoneResult((Boolean)data);
    }

    public void postCallPhoneResult(Boolean callPhoneResult) {
        if (PatchProxy.proxy(new Object[]{callPhoneResult}, this, changeQuickRedirect, false, 7867, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Listeners get the value as given, so a null from the caller is posted as null.
        RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_CALL_PHONE_RESULT", callPhoneResult);
    }
}
