/*
 * Animation listener for the remark pop-down; only the end callback acts, hiding the view once the
 * animation finishes.
 */
package com.cyrotec.app.mass.activity;

import android.view.animation.Animation;

class NativeChatDetailActivity$11 implements Animation.AnimationListener {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$11(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the view stops taking layout space only after the exit animation has
        // played.
        this.this$0.view_remark_pop_down.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
