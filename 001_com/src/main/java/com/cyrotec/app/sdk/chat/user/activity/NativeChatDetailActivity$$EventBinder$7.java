/*
 * Passes each RxJava event unchanged to the activity's handleUpdate while the weakly referenced
 * activity still exists.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$7 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$7(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    /**
     * The class is typed Action1<Object>, so no cast is needed, and any value, null included,
     * reaches handleUpdate once the PatchProxy check declines the call.
     */
    @Override
    public void call(Object event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24381, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event is dropped once the activity has been collected.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleUpdate(event);
        }
    }
}
