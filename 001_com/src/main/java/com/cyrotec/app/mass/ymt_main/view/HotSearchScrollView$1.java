/*
 * Animation listener for HotSearchScrollView that tells the caller's ScrollCallBack a scroll has
 * begun when the animation starts. It only reacts to the start event.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotSearchScrollView$1 implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final HotSearchScrollView view;

    final HotSearchScrollView.ScrollCallBack callBack;

    HotSearchScrollView$1(HotSearchScrollView hotSearchScrollView, HotSearchScrollView.ScrollCallBack scrollCallBack) {
        this.view = hotSearchScrollView;
        this.callBack = scrollCallBack;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A patch that reports it handled the call skips the callback below.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15674, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback is optional, so a null one means the start goes unreported.
        if (this.callBack != null) {
            this.callBack.scrollStart();
        }
    }

    /**
     * The end of the animation triggers nothing, so no completion signal reaches the callback.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
