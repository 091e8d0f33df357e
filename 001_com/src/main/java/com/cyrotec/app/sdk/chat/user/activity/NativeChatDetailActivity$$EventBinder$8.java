/*
 * Feeds MessageBusinessEntity events from an RxJava stream to the activity's handleBusinessEntity.
 * call narrows the raw object; forwardEntity checks PatchProxy and then the weak reference before
 * delivering.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$8(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // The cast fails with ClassCastException for any other event type. A null event is cast
        // without error and delivered as null.
        this.forwardEntity((MessageBusinessEntity)event);
    }

    public void forwardEntity(MessageBusinessEntity event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24382, new Class[]{MessageBusinessEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is delivered after the activity has been collected.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleBusinessEntity(event);
        }
    }
}
