/*
 * Listens to the popup-show animation started by the praise button's click listener. When the
 * animation ends, it sets the owning view's popupView to VISIBLE; start and repeat events are
 * ignored.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailCommentPraiseView$2$1 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DetailCommentPraiseView$2 clickListener;

    DetailCommentPraiseView$2$1(DetailCommentPraiseView$2 detailCommentPraiseView$2) {
        this.clickListener = detailCommentPraiseView$2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 13950, new Class[]{Animation.class}, Void.TYPE).isSupported)
            return;
        // The view is reached through the creating click listener's detailView field, so this
        // listener is tied to that listener.
        clickListener.detailView.popupView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
