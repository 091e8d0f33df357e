/*
 * Hides the fragment's refresh tip view and attaches a 500 ms slide-up animation to it.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicNewDBCacheFragment$12 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment fragment;

    DynamicNewDBCacheFragment$12(DynamicNewDBCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9974, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Relative to its own size, the view moves from where it is to one full height above (-1.0
        // on the Y axis), with no horizontal move.
        TranslateAnimation animation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(500);
        // The animation is only attached with setAnimation, not started with startAnimation, and
        // visibility is set to GONE straight after.
        fragment.refreshTipView.setAnimation(animation);
        fragment.refreshTipView.setVisibility(View.GONE);
    }
}
