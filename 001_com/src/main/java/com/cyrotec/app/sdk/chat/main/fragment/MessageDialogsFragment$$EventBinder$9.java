/*
 * Relays each YmtMessage emitted on an RxJava stream to the fragment's onMessageDelete, holding
 * the fragment weakly so the subscription cannot extend the fragment's lifetime.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$9 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * After garbage collection, get() returns null and deletion events are dropped without error.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$9(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        onMessageDeleted((YmtMessage) obj);
    }

    public void onMessageDeleted(YmtMessage ymtMessage) {
        // A supported hot patch in changeQuickRedirect replaces this body; otherwise the message
        // is delivered only to a live fragment.
        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 23733, new Class[]{YmtMessage.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onMessageDelete(ymtMessage);
    }
}
