/*
 * Callback for the addInPhoneBook request started by the circle-list click handler. It releases
 * the request's subscription and hands the Boolean result to a Runnable on the UI thread.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListUserInfoView$3$1
extends SimpleEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView$3 owner;

BusinessCircleListUserInfoView$3$1(BusinessCircleListUserInfoView$3 listener) {
    this.owner = listener;
}

@Override
public void onCallback(Object result) {
    // The result must be a Boolean; any other type makes this cast throw ClassCastException.
    this.handleResult((Boolean)result);
}

public void handleResult(Boolean success) {
    if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 13838, new Class[]{Boolean.class}, void.class).isSupported) {
        return;
    }
    // Unsubscribes only a live subscription, then clears the field; if unsubscribe throws, the
    // error is logged and the field keeps its old value.
    if (this.owner.owner.addPhoneBookSubscription != null && !this.owner.owner.addPhoneBookSubscription.isUnsubscribed()) {
        try {
            this.owner.owner.addPhoneBookSubscription.unsubscribe();
            this.owner.owner.addPhoneBookSubscription = null;
        }
        catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$3$1");
        }
    }
    ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new BusinessCircleListUserInfoView$3$1$1(this, success));
}
}
