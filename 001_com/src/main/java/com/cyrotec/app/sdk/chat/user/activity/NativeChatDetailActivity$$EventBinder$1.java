/*
 * Relays an RxJava event of any type to the chat detail activity's handleEvent. The activity is
 * held only weakly, so a live subscription does not stop a finished activity from being collected.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$1(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24367, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the activity has been collected, the event is dropped silently, with no exception
        // and no retry.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleEvent(event);
        }
    }
}
