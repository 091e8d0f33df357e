/*
 * Passes the end of an animation on to a callback, along with the position given at construction,
 * so that one callback can tell apart several indexed animations.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DisplayAnimatorListenerAdapter extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnimationCallBack callBack;// 回调
    private int position;// 位置
    public DisplayAnimatorListenerAdapter(int position, AnimationCallBack callBack) {
        this.position = position;
        this.callBack = callBack;
    }

    public interface AnimationCallBack {
        void onAnimationCallback(Animator animation, int position);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When PatchProxy reports the call as supported, the method returns at once and neither
        // the superclass nor the callback runs.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 14932,
                new Class[]{Animator.class}, void.class).isSupported) {
            return;
        }
        super.onAnimationEnd(animation);
        // The callback is called without a null check, so it must be non-null.
        callBack.onAnimationCallback(animation, position);
    }
}
