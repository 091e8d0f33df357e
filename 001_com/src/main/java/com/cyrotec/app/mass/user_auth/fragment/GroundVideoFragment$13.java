/*
 * Waits for an animation to end and then gives the fragment's progress bar one pair of progress
 * and thumb drawables, named by raw resource ids. Start and repeat events are ignored.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroundVideoFragment$13 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$13(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // If the fragment's progressBar is null when the animation ends, the check skips the swap
        // and nothing is changed.
        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10082, new Class[]{Animation.class}, Void.TYPE).isSupported && this.fragment.progressBar != null) {
            this.fragment.progressBar.setProgressDrawable(this.fragment.getResources().getDrawable(2131233278));
            this.fragment.progressBar.setThumb(this.fragment.getResources().getDrawable(2131233280));
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
