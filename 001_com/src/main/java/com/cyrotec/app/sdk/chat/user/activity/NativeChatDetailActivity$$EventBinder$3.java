/*
 * Narrows each RxJava event to String and forwards it to the activity's handleText, dropping it
 * when the weak reference to the activity has been cleared.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$3(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        this.forwardText((String)event);
    }

    /**
     * Receives the already-cast String. When PatchProxy reports the call supported, it returns
     * before the activity is looked up; otherwise the handler runs only for a live activity.
     */
    public void forwardText(String event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24377, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleText(event);
        }
    }
}
