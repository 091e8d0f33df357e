/*
 * Animation listener for the slide-out that follows a date pick in MallBuySkuActivity$4$2. When
 * the animation ends it sets calendarBgView to GONE, which closes the calendar for the page.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;
import android.view.animation.Animation;

class MallBuySkuActivity$4$2$1 implements Animation.AnimationListener {
    final MallBuySkuActivity$4$2 outer;

    MallBuySkuActivity$4$2$1(MallBuySkuActivity$4$2 outer) {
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
