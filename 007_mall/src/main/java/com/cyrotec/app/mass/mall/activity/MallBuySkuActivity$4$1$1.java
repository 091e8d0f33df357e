/*
 * Animation listener for the calendar slide-out that MallBuySkuActivity$4$1 starts. When the
 * animation ends it hides calendarBgView, which it reaches through two outer links.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;
import android.view.animation.Animation;

class MallBuySkuActivity$4$1$1 implements Animation.AnimationListener {
    final MallBuySkuActivity$4$1 outer;

    MallBuySkuActivity$4$1$1(MallBuySkuActivity$4$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.outer.outer.activity.calendarBgView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
