/*
 * Forwards a Boolean follow result from an Rx Action1 to DynamicDetailActivity.onFollowResult. The
 * activity is held only through a WeakReference, and if a Robust patch reports the call as
 * supported, nothing is forwarded.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class DynamicDetailActivity$$EventBinder$1 implements Action1<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference activityRef;
    final DynamicDetailActivity$$EventBinder binder;

    DynamicDetailActivity$$EventBinder$1(DynamicDetailActivity$$EventBinder viewBinder, WeakReference activityRef) {
        this.binder = viewBinder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Boolean p1) {
        handleFollowResult(p1);
    }

    public void handleFollowResult(Boolean followResult) {
        Class[] argTypes = new Class[]{Boolean.class};
        if (PatchProxy.proxy(new Object[]{followResult}, this, changeQuickRedirect, false, 12622, argTypes, Void.TYPE).isSupported) {
            return;
        }
        // If the activity has already been collected, the follow result is silently dropped.
        if (activityRef.get() != null) {
            ((DynamicDetailActivity) activityRef.get()).onFollowResult(followResult);
        }
    }

}
