/*
 * UI-thread step of the follow flow that $8 starts. It dismisses the progress dialog $8 showed. On
 * success it shows a toast, sets the collected flag on the customer held by $8 and hides the owner
 * view's follow button; on failure it only shows a toast.
 */
package com.cyrotec.app.mass.user.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

    public class NewsInteractSingleView$8$1$1 implements Runnable {

         NewsInteractSingleView$8$1$1(
                NewsInteractSingleView$8$1 outer,
                java.lang.Boolean success) {
            this.owner = outer;
            this.success = success;
        }
        public static ChangeQuickRedirect changeQuickRedirect;
        final Boolean success;
        final NewsInteractSingleView$8$1 owner;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8291, new Class[0], Void.TYPE).isSupported) return;
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
            if (success) {
                ToastUtil.show("已加关注");
                  // Setting the flag on the shared customer object keeps its collected state in
                  // step with the hidden button.
                  owner.outer.customer.collected = true;
                owner.outer.owner.followView.setVisibility(android.view.View.GONE);
            } else {
                ToastUtil.show("关注失败");
            }
        }
    }
