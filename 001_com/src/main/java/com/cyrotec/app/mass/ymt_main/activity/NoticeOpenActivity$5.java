/*
 * Listener for an activity animation that hides the whiteLine view (GONE) once the animation
 * finishes. The start and repeat callbacks do nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.R;

public class NoticeOpenActivity$5 implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeOpenActivity activity;

    NoticeOpenActivity$5(NoticeOpenActivity noticeOpenActivity) {
        this.activity = noticeOpenActivity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12867,
                new Class[]{Animation.class}, void.class).isSupported) {
            return;
        }
        // Hiding the view only at the end keeps it on screen for the whole animation. GONE also
        // removes it from layout.
        this.activity.findViewById(R.id.whiteLine).setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
