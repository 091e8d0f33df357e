/*
 * Sends each RxJava event as a plain Object to the activity's handleSignal. The activity is
 * reached through a weak reference, so this subscriber does not prolong its life.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$6 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$6(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24380, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // After the activity is collected, get() yields null and the event is ignored without
        // raising anything.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleSignal(event);
        }
    }
}
