/*
 * Routes ChatEventAlias events from an RxJava stream to the activity's handleAlias. call casts the
 * raw object, and forwardAlias applies the patch check before looking up the activity through its
 * WeakReference.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$4(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // A non-ChatEventAlias event throws ClassCastException here, inside the subscriber, before
        // any patch check. A null event passes through to handleAlias.
        this.forwardAlias((ChatEventAlias)event);
    }

    public void forwardAlias(ChatEventAlias event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24378, new Class[]{ChatEventAlias.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is skipped once the activity has been collected.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleAlias(event);
        }
    }
}
