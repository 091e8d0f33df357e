/*
 * Relays each YmtConversation emitted on an RxJava stream to the fragment's onUserInfoUpdate,
 * holding the fragment only weakly so the subscription cannot extend its lifetime.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtConversation;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once the fragment is garbage-collected, get() returns null and updates are dropped instead
     * of delivered.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$2(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        onUserInfoUpdated((YmtConversation) obj);
    }

    public void onUserInfoUpdated(YmtConversation ymtConversation) {
        // A supported hot patch in changeQuickRedirect replaces this body; otherwise the
        // conversation reaches the fragment only while it is alive.
        if (PatchProxy.proxy(new Object[]{ymtConversation}, this, changeQuickRedirect, false, 23726, new Class[]{YmtConversation.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onUserInfoUpdate(ymtConversation);
    }
}
