/*
 * Runs on the UI thread after a follow request finishes and dismisses the progress dialog that the
 * follow click showed. On success it sets the customer's relation to 2, tells the owner view to
 * collect the user, and turns the follow button into its followed state. On failure it only shows
 * a toast.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BusinessCircleProFollowView$4$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView$4$1 outer;
    final Boolean success;

    BusinessCircleProFollowView$4$1$1(BusinessCircleProFollowView$4$1 outer, Boolean success) {
        this.outer = outer;
        this.success = success;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((YmtPluginActivity) (BaseYMTApp.getApp().getCurrentActivity())).dismissProgressDialog();
        // success is unboxed here. The false branch leaves the button's text, style and listener
        // untouched, so another tap sends the follow request again.
        if (success) {
            ToastUtil.show("已加关注");
            outer.outer.customer.relation = 2;
            BusinessCircleProFollowView.callCollectUser(outer.outer.owner, outer.outer.customer.client_customer_id);
            outer.outer.followBtn.setText("已关注");
            outer.outer.followBtn.setTextColor(0xffcfcfcf);

            Drawable notFollowDrawable = outer.outer.owner.getContext().getResources().getDrawable(R.drawable.ic_followed);
            notFollowDrawable.setBounds(0, 0, outer.outer.owner.getContext().getResources().getDimensionPixelSize(R.dimen.px_37), outer.outer.owner.getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            outer.outer.followBtn.setCompoundDrawables(notFollowDrawable, null, null, null);
            // Clearing the listener stops this button from sending a second follow request after
            // one has succeeded.
            outer.outer.followBtn.setOnClickListener(null);

            outer.outer.followBtn.setBackgroundDrawable(outer.outer.owner.getContext().getResources().getDrawable(R.drawable.rectangle_not_follow_circle_pro_follow_bg));
        } else {
            ToastUtil.show("关注失败");
        }
    }
}
