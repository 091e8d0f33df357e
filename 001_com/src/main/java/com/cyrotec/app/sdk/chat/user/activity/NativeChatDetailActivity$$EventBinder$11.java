/*
 * Casts each incoming RxJava event to YmtMessage and forwards it to the activity's
 * handleMessageEvent, or drops it if the weakly held activity is gone.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$11 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$11(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        this.forwardMessage((YmtMessage)event);
    }

    /**
     * Receives the already-cast message. When the patch check claims the call it returns without
     * touching the activity; otherwise it calls the handler only while the weak reference still
     * resolves.
     */
    public void forwardMessage(YmtMessage event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24369, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleMessageEvent(event);
        }
    }
}
