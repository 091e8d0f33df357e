/*
 * Passes YmtMessage events from an RxJava stream to the activity's handleMessageNotice. call
 * performs the cast; forwardMessage runs the patch check first and then reaches the activity
 * through a WeakReference.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$16 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$16(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        this.forwardMessage((YmtMessage)event);
    }

    /**
     * This method is public, so it can also be called directly with a typed message, which skips
     * the cast in call but not the patch check.
     */
    public void forwardMessage(YmtMessage event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24374, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleMessageNotice(event);
        }
    }
}
