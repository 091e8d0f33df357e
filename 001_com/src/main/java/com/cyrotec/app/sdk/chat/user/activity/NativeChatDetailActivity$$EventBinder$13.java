/*
 * Bridges an RxJava event to the activity's handleAssuredMeta. call narrows the raw Object to
 * AssuredMsgMeta, then forwardAssuredMeta consults PatchProxy and calls the activity if its weak
 * reference is still set.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$13 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$13(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        this.forwardAssuredMeta((AssuredMsgMeta)event);
    }

    public void forwardAssuredMeta(AssuredMsgMeta event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24371, new Class[]{AssuredMsgMeta.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared reference means the activity has already been garbage collected, so the event
        // is discarded without error.
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleAssuredMeta(event);
        }
    }
}
