/*
 * Receives the result of the follow request started by the click handler and moves the screen
 * update to the UI thread. onCallback casts its argument to Boolean and forwards it to
 * onFollowResult. That method first releases the outer view's pending subscription and then posts
 * a runnable that updates the view.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleRecommendFollowView$3$1 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleRecommendFollowView$3 clickListener;

    BusinessCircleRecommendFollowView$3$1(BusinessCircleRecommendFollowView$3 listener) {
        this.clickListener = listener;
    }

    @Override
    public void onCallback(Object success) {
        // Any argument that is not a Boolean throws ClassCastException here.
        onFollowResult((Boolean) success);
    }

    public void onFollowResult(final Boolean success) {
        if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 10792, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null check and the isUnsubscribed check keep an already released subscription from
        // being unsubscribed again; the field is cleared afterward.
        if (this.clickListener.outerView.subscription != null && !this.clickListener.outerView.subscription.isUnsubscribed()) {
            try {
                this.clickListener.outerView.subscription.unsubscribe();
                this.clickListener.outerView.subscription = null;
            } catch (Throwable th) {
                // A failure while unsubscribing is only logged, and the UI update below still
                // runs.
                LocalLog.log(th, "com/cyrotec/app/mass/user_auth/view/BusinessCircleRecommendFollowView$3$1");
            }
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).runOnUiThread(new BusinessCircleRecommendFollowView$3$1$1(this, success));
    }
}
