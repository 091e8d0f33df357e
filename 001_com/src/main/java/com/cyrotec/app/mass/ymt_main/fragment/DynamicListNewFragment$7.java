/*
 * Runnable that hides the refresh tip text with a slide-up animation. The translation goes from
 * the view's own position to minus one of its own height on the y axis, lasting 500 ms.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicListNewFragment$7 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;

    DynamicListNewFragment$7(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14353, new Class[0], Void.TYPE).isSupported) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
            animation.setDuration(500L);
            // Both the animation and the visibility change need refreshTipText; when it is null,
            // the runnable changes nothing on screen.
            if (this.fragment.refreshTipText != null) {
                this.fragment.refreshTipText.setAnimation(animation);
                this.fragment.refreshTipText.setVisibility(View.GONE);
            }

        }
    }
}
