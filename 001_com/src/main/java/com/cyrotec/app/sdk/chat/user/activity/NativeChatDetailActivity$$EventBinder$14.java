/*
 * Delivers an RxJava event carrying an AutoReplyCardMsgMeta.Question to the activity's
 * handleQuestion. call casts the raw object to the nested Question type, and forwardQuestion does
 * the patch check and the weak-reference lookup.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NativeChatDetailActivity$$EventBinder$14 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity$$EventBinder binder;
    final WeakReference activityRef;

    NativeChatDetailActivity$$EventBinder$14(NativeChatDetailActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // An event of any other type, including the enclosing AutoReplyCardMsgMeta itself, fails
        // this cast with ClassCastException. A null event is passed through unchanged.
        this.forwardQuestion((AutoReplyCardMsgMeta.Question)event);
    }

    public void forwardQuestion(AutoReplyCardMsgMeta.Question event) {
        // A Robust hotfix patch may take over this call
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24372, new Class[]{AutoReplyCardMsgMeta.Question.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((NativeChatDetailActivity)activityRef.get()).handleQuestion(event);
        }
    }
}
