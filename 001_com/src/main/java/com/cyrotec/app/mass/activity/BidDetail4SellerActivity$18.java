package com.cyrotec.app.mass.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides ll_web only once the slide-out animation ends, so the panel stays visible while it moves;
 * the start and repeat callbacks do nothing.
 */
class BidDetail4SellerActivity$18 implements Animation.AnimationListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$18(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.this$0.ll_web.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
