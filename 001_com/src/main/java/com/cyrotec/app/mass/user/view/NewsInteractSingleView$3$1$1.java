/*
 * Runnable that $3$1 posts to the UI thread with the outcome of an add-to-contacts request. It
 * first closes the progress dialog that $3 opened. On success it shows a toast, marks the first
 * customer as collected and hides the owner view's follow button; on failure it only shows a
 * toast.
 */
package com.cyrotec.app.mass.user.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

    public class NewsInteractSingleView$3$1$1 implements Runnable {

         NewsInteractSingleView$3$1$1(
                NewsInteractSingleView$3$1 outer,
                java.lang.Boolean success) {
            this.owner = outer;
            this.success = success;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
        final Boolean success;
        final NewsInteractSingleView$3$1 owner;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8284, new Class[0], Void.TYPE).isSupported) return;
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
            // success is a boxed Boolean that is unboxed here, so the value handed in through $3$1
            // must not be null.
            if (success) {
                ToastUtil.show("已加关注");
                if (owner.outer.entity.customers != null)
                    owner.outer.entity.customers.get(0).collected = true;
                owner.outer.owner.followView.setVisibility(android.view.View.GONE);
            } else {
                ToastUtil.show("关注失败");
            }
        }
    }
