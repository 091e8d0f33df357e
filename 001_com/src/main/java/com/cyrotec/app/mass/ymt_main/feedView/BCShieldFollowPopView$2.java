/*
 * Callback for the follow request. It casts the result to Boolean and cancels the pop view's add
 * subscription if it is still live. It then posts BCShieldFollowPopView$2$1 through the current
 * activity's runOnUiThread, so the button and entity are changed on the UI thread.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BCShieldFollowPopView$2 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCShieldFollowPopView view;

    BCShieldFollowPopView$2(BCShieldFollowPopView view) {
        this.view = view;
    }

    @Override
    public void onCallback(Object obj) {
        // The callback object is cast to Boolean, so any other type throws ClassCastException here
        // before anything else happens.
        onResult((Boolean) obj);
    }

    public void onResult(Boolean isSuccess) {
        if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 13773, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a live subscription is cancelled. If unsubscribe throws, the exception is logged
        // and the field keeps its old value, because the assignment to null is skipped.
        if (view.addToPhoneBookSubscription != null && !view.addToPhoneBookSubscription.isUnsubscribed()) {
            try {
                view.addToPhoneBookSubscription.unsubscribe();
                view.addToPhoneBookSubscription = null;
            } catch (Throwable ignore) {
                LocalLog.log(ignore, "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView$2");
            }
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).runOnUiThread(new BCShieldFollowPopView$2$1(this, isSuccess));
    }
}
