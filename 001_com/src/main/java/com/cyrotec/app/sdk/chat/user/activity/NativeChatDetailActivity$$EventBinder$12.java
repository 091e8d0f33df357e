/*
 * Forwards an RxJava event, cast to String, to the activity's handleTextEvent. The activity is
 * held through a WeakReference, so this subscriber does not keep it in memory.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$12 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$12(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    /**
     * Any non-String event fails the cast with ClassCastException before the patch check runs. A
     * null event passes through to the handler as a null string.
     */
    @Override
    public void call(Object event) {
        this.forwardText((String)event);
    }

    public void forwardText(String event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24370, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleTextEvent(event);
        }
    }
}
