/*
 * Callback that $3 hands to PluginWorkHelper.addInPhoneBook. It receives the result object,
 * releases the request's subscription stored on the owner view, and passes the outcome to a
 * Runnable on the UI thread.
 */
package com.cyrotec.app.mass.user.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$3$1 extends SimpleEventCallback {

         NewsInteractSingleView$3$1(NewsInteractSingleView$3 outer) {
            this.outer = outer;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
        final NewsInteractSingleView$3 outer;

        @Override
        public void onCallback(Object obj) {
            // The result object is cast straight to Boolean, so the request must deliver a
            // Boolean.
            onAddResult((java.lang.Boolean)obj);
        }

        public void onAddResult(final java.lang.Boolean success) {
            if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 8283, new Class[]{java.lang.Boolean.class}, Void.TYPE).isSupported) return;
            // The shared field is released and cleared first, so a later click can store a fresh
            // subscription. Any error from unsubscribe is only logged, so the UI update below is
            // still posted.
            if (outer.owner.subscription != null && !outer.owner.subscription.isUnsubscribed()) {
                try {
                    outer.owner.subscription.unsubscribe();
                    outer.owner.subscription = null;
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$3$1");
                }
            }
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).runOnUiThread(
                    new NewsInteractSingleView$3$1$1(this, success));
        }
    }
