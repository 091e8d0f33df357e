package com.cyrotec.app.sdk.pay.dialog;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Animation update listener that drives creditDescriptionText's height from an integer
 * ValueAnimator, one frame at a time.
 */
public class CommonBuyDialog$6 implements
        android.animation.ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$6(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 26638, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animated value must be an Integer, as from an int-valued animator, or the cast
        // throws.
        int i = ((Integer) animator.getAnimatedValue()).intValue();
        dialog.creditDescriptionText.getLayoutParams().height = i;
        // requestLayout makes the new height take effect on the next layout pass.
        dialog.creditDescriptionText.requestLayout();
    }
}
