/*
 * Animation update listener that grows or shrinks payWayContainer by writing each animated integer
 * into its layout height.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonBuyDialog$4 implements
        android.animation.ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$4(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 26636, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires an animator built from int values. A float-valued animator would throw
        // ClassCastException here.
        int i = ((Integer) animator.getAnimatedValue()).intValue();
        dialog.payWayContainer.getLayoutParams().height = i;
        // Changing the params alone does not re-measure the view, so the new height only appears
        // after requestLayout.
        dialog.payWayContainer.requestLayout();
    }
}
