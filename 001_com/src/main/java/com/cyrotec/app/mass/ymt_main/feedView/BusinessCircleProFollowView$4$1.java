/*
 * Receives the result of the follow request started by BusinessCircleProFollowView$4. It casts the
 * result to Boolean, releases the owner's pending subscription, and posts the UI update as a
 * BusinessCircleProFollowView$4$1$1 onto the current activity's UI thread.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleProFollowView$4$1 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView$4 outer;

    BusinessCircleProFollowView$4$1(BusinessCircleProFollowView$4 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onCallback(Object o) {
        onResult((Boolean) o);
    }

    public void onResult(final Boolean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13872, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a live subscription is unsubscribed, and the field is cleared only after
        // unsubscribe returns. A Throwable is logged and does not stop the UI update below.
        if (outer.owner.subscription != null && !outer.owner.subscription.isUnsubscribed()) {
            try {
                outer.owner.subscription.unsubscribe();
                outer.owner.subscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$4$1");
            }
        }

        // Views are changed only inside the posted Runnable, which runs through the current
        // activity's runOnUiThread.
        BaseYMTApp.getApp().getCurrentActivity().runOnUiThread(new BusinessCircleProFollowView$4$1$1(this, result));
    }
}
