/*
 * Wraps an ObjectAnimator in a Runnable so that starting it can be deferred; running it starts the
 * captured animator unless a Robust patch reports that it handled the call.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ObjectAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainPageWheelGuideView$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageWheelGuideView view;
    final ObjectAnimator animator;

    MainPageWheelGuideView$1(MainPageWheelGuideView view, ObjectAnimator animator) {
        this.view = view;
        this.animator = animator;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16371, new Class[0], void.class).isSupported) {
            return;
        }
        animator.start();
    }
}
