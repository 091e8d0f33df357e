/*
 * Casts each RxJava event to an Android Intent and forwards it to the activity's handleIntent. The
 * activity is held weakly, so it can be collected while the subscription is live.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$9 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$9(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // Only Intent instances or null pass this cast; any other event throws ClassCastException
        // before PatchProxy runs.
        this.forwardIntent((Intent)event);
    }

    public void forwardIntent(Intent event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24383, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Intent is dropped silently once the activity is gone.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleIntent(event);
        }
    }
}
