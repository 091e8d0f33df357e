/*
 * Callback for the add-to-contacts request that $8 starts. It converts the result to a Boolean,
 * ends the subscription kept on the owner view, and posts $8$1$1 to the current activity's UI
 * thread.
 */
package com.cyrotec.app.mass.user.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$8$1 extends SimpleEventCallback {

         NewsInteractSingleView$8$1(
                NewsInteractSingleView$8 outer) {
            this.outer = outer;
        }
        public static ChangeQuickRedirect changeQuickRedirect;
        final NewsInteractSingleView$8 outer;

        @Override
        public void onCallback(Object obj) {
            // The result object is expected to be a Boolean.
            onFollowResult((java.lang.Boolean)obj);
        }

        public void onFollowResult(final java.lang.Boolean success) {
            if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 8290, new Class[]{java.lang.Boolean.class}, Void.TYPE).isSupported) return;
            // The subscription field is shared with $3 and $3$1 on the same view. It is cleared
            // only while still active, and an exception from unsubscribe is logged so the UI
            // update is still posted.
            if (outer.owner.subscription != null && !outer.owner.subscription.isUnsubscribed()) {
                try {
                    outer.owner.subscription.unsubscribe();
                    outer.owner.subscription = null;
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$8$1");
                }
            }
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).runOnUiThread(
                    new NewsInteractSingleView$8$1$1(this, success));
        }
    }
