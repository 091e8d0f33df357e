/*
 * Receives an RxJava event, casts it to YmtMessage and passes it to the activity's handleMessage.
 * The activity is reached through a weak reference, so it can be collected while still subscribed.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$10 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$10(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    /**
     * The cast runs before the patch check, so a non-YmtMessage event throws ClassCastException
     * here. A null event casts fine and reaches handleMessage as null.
     */
    @Override
    public void call(Object event) {
        this.forwardMessage((YmtMessage)event);
    }

    public void forwardMessage(YmtMessage event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24368, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleMessage(event);
        }
    }
}
