/*
 * Animation listener that hides a SubscribeView's addHerButton once an animation ends. It does so
 * only if the button's tag still matches the customer id captured when the listener was built.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscribeView$3 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SubscribeView view;
    final long customerId;

    SubscribeView$3(SubscribeView subscribeView, long id) {
        view = subscribeView;
        customerId = id;
    }

    public void onAnimationEnd(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 16661, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            // The tag check stops an old animation from hiding a button that now carries another
            // customer's id. An untagged button stays visible.
            if (view.addHerButton.getTag() != null && (long) view.addHerButton.getTag() == customerId) {
                view.addHerButton.setVisibility(View.GONE);
            }

        }
    }

}
