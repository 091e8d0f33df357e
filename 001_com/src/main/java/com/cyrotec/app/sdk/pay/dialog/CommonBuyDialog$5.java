/*
 * Animation listener that sets creditFeeDetailView's final visibility when an animation ends. It
 * sets VISIBLE if it was built with showing true and GONE otherwise; the start and repeat
 * callbacks do nothing.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.animation.Animator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonBuyDialog$5 implements
        android.animation.Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;
    final boolean showing;

    CommonBuyDialog$5(CommonBuyDialog dialog, boolean showing) {
        this.dialog = dialog;
        this.showing = showing;
    }

    /**
     * Android calls onAnimationEnd after a cancel as well, so a cancelled animation still gets its
     * final visibility.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 26637, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        if (showing) {
            dialog.creditFeeDetailView.setVisibility(View.VISIBLE);
        } else {
            dialog.creditFeeDetailView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
