/*
 * Animation listener that, when the animation ends, hides the activity's publish panel and its
 * mask, resets the tab group's background and shows findPurchaseTabButton again. Start and repeat
 * do nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SellerMainActivity$7 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity this$0;

    SellerMainActivity$7(SellerMainActivity this$0) {
        this.this$0 = this$0;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 13162, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            // Doing this on end rather than on start keeps the panel visible for the whole
            // animation. 8 is View.GONE and 0 is View.VISIBLE.
            this.this$0.publishPanelView.setVisibility(8);
            this.this$0.publishMaskView.setVisibility(8);
            this.this$0.tabRadioGroup.setBackgroundResource(2131099899);
            this.this$0.findPurchaseTabButton.setVisibility(0);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
