/*
 * Forwards State events from an RxJava subscription to the activity's handleUploadState. The
 * activity is held weakly, so the subscription alone does not keep it in memory.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$17 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$17(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // The raw event must be a State or null; anything else throws ClassCastException here
        // before PatchProxy is consulted.
        this.forwardState((State)event);
    }

    public void forwardState(State event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24375, new Class[]{State.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is delivered once the activity has been collected.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleUploadState(event);
        }
    }
}
