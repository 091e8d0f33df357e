/*
 * Animation listener that, when an animation ends, calls GroundPlayerActivity.access$12100 with
 * true and the activity's customerIdParam.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroundPlayerActivity$13 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;

    GroundPlayerActivity$13(GroundPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8691, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // customerIdParam is read when the animation ends, so any change made while the animation
        // ran is the value passed on.
        GroundPlayerActivity.access$12100(this.activity, true, this.activity.customerIdParam);
    }
}
