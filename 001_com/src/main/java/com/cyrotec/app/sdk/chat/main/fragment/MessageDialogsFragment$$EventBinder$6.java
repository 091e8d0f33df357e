/*
 * Hands each ArrayList emitted on its RxJava stream to the fragment's onChatDialogsUpdate, through
 * a weak reference, so the subscription never holds the fragment alive.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$6 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once the fragment is collected, get() yields null and updates are discarded.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$6(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        onChatDialogsUpdated((ArrayList) obj);
    }

    public void onChatDialogsUpdated(ArrayList arrayList) {
        // A supported hot patch replaces this body; otherwise the list is passed on exactly as
        // received, empty or not.
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 23730, new Class[]{ArrayList.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onChatDialogsUpdate(arrayList);
    }
}
