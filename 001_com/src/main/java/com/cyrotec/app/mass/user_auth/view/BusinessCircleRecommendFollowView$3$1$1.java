/*
 * Runs on the UI thread after a follow request finishes and updates the screen from its Boolean
 * result. It first dismisses the progress dialog that the click handler opened. On success it
 * marks the customer, records it through collectCustomer, increments the outer view's followCount,
 * posts an add_recommend_user event carrying the view's stag, and restyles the follow button into
 * a followed state. On failure it only shows a toast.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;

public class BusinessCircleRecommendFollowView$3$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleRecommendFollowView$3$1 callback;
    /**
     * Result handed over by the enclosing callback; run unboxes it, so it must be non-null.
     */
    final Boolean success;

    BusinessCircleRecommendFollowView$3$1$1(BusinessCircleRecommendFollowView$3$1 followCallback, Boolean bool) {
        this.callback = followCallback;
        this.success = bool;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
        if (this.success.booleanValue()) {
            ToastUtil.show("\u5df2\u52a0\u5173\u6ce8");
            // The customer object is the same reference the click listener holds, so setting
            // relation to 2 changes the listener's entity as well.
            this.callback.clickListener.customer.relation = 2;
            this.callback.clickListener.outerView.collectCustomer(this.callback.clickListener.customer.client_customer_id);
            this.callback.clickListener.outerView.followCount++;
            RxEvents.getInstance().post("add_recommend_user", this.callback.clickListener.outerView.stag);
            this.callback.clickListener.followButton.setText("\u5df2\u5173\u6ce8");
            this.callback.clickListener.followButton.setTextColor(-3158065);
            Drawable drawable1 = this.callback.clickListener.outerView.getContext().getResources().getDrawable(R.drawable.added_c);
            // The icon needs bounds before setCompoundDrawables, which uses them as given; here
            // the width is px_37 and the height is px_30.
            drawable1.setBounds(0, 0, this.callback.clickListener.outerView.getContext().getResources().getDimensionPixelSize(R.dimen.px_37), this.callback.clickListener.outerView.getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            this.callback.clickListener.followButton.setCompoundDrawables(drawable1, null, null, null);
            // Removing the listener makes further taps do nothing, so this button cannot start a
            // second follow for the same customer.
            this.callback.clickListener.followButton.setOnClickListener(null);
            this.callback.clickListener.followButton.setBackgroundDrawable(this.callback.clickListener.outerView.getContext().getResources().getDrawable(R.drawable.rece_shees));
            return;
        }
        ToastUtil.show("\u5173\u6ce8\u5931\u8d25");
    }
}
