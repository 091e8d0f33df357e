/*
 * Relays each YmtConversation emitted on an RxJava stream to the fragment's
 * onSendMsgOnNetMessageList, reaching the fragment through a weak reference so that a dead
 * fragment just misses the event.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtConversation;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$3(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Unchecked cast: an emitted value that is not a YmtConversation throws ClassCastException
        // before the patch check.
        onNetMessageListSent((YmtConversation) obj);
    }

    public void onNetMessageListSent(YmtConversation ymtConversation) {
        // Returns silently when a hot patch reports the call as supported or when the fragment has
        // already been collected.
        if (PatchProxy.proxy(new Object[]{ymtConversation}, this, changeQuickRedirect, false, 23727, new Class[]{YmtConversation.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onSendMsgOnNetMessageList(ymtConversation);
    }
}
