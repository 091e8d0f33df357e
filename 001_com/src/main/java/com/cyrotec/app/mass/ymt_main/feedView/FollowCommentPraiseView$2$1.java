/*
 * Animation listener for the pop-up opened by the toggle click handler. When the scale animation
 * ends it sets popLayout on the outer listener's view to VISIBLE. The start and repeat callbacks
 * do nothing.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FollowCommentPraiseView$2$1 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentPraiseView$2 outer;

    FollowCommentPraiseView$2$1(FollowCommentPraiseView$2 listener) {
        outer = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 14039, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout was already made visible before the animation started; this keeps it shown
        // once the animation is over.
        outer.view.popLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
