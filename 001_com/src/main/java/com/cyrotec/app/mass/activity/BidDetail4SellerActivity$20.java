/*
 * Holds the URL to show and loads it into wv_special_sale only when the slide-in animation ends,
 * so loading starts after the panel is in place.
 */
package com.cyrotec.app.mass.activity;

import android.view.animation.Animation;

class BidDetail4SellerActivity$20 implements Animation.AnimationListener {
    final BidDetail4SellerActivity this$0;
    final String val$url;

    BidDetail4SellerActivity$20(BidDetail4SellerActivity activity, String url) {
        this.this$0 = activity;
        this.val$url = url;
    }

    public void onAnimationEnd(Animation animation) {
        this.this$0.wv_special_sale.loadUrl(this.val$url);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
