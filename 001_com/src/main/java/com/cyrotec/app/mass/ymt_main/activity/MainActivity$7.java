/*
 * When the animation on the activity's top image ends, posts a task to the app's main handler that
 * runs 200 ms later. That task hides the image and clears its animation.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

public class MainActivity$7 implements Animation.AnimationListener {

    final MainActivity activity;

    MainActivity$7(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12814, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The delay lets the final animated frame stay on screen for 200 ms before the view is
        // hidden.
        BaseYMTApp.getApp().getMainHandler().postDelayed(() -> hideAnimatedView(), 200);
    }

    private void hideAnimatedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check runs when the delayed task executes, not when it is posted, so a topImage
        // cleared in the meantime is tolerated.
        if (activity.topImage != null) {
            activity.topImage.setVisibility(View.GONE);
            // Clearing the animation after setting GONE detaches the finished animation from the
            // view.
            activity.topImage.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
