/*
 * Works like the listener in GroundVideoFragment$13 but with a different drawable pair: when an
 * animation ends, the fragment's progress bar gets another progress drawable and thumb, both named
 * by raw resource id.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroundVideoFragment$14 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$14(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10083, new Class[]{Animation.class}, Void.TYPE).isSupported && this.fragment.progressBar != null) {
            // Both drawables are set in the same call so they stay matched to each other, and a
            // null progressBar skips both.
            this.fragment.progressBar.setProgressDrawable(this.fragment.getResources().getDrawable(2131233279));
            this.fragment.progressBar.setThumb(this.fragment.getResources().getDrawable(2131233281));
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
