/*
 * Animation listener that restores the tip view of SmsVerifyActivity to full opacity when an
 * animation ends.
 */
package com.cyrotec.app.mass.user.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmsVerifyActivity$6 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity activity;

    SmsVerifyActivity$6(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The null check skips a tipView that is unset. Whatever alpha the animation reached, the
        // view is left fully opaque afterwards.
        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 7495, new Class[]{Animator.class}, Void.TYPE).isSupported && this.activity.tipView != null) {
            this.activity.tipView.setAlpha(1.0f);
        }
    }
}
