/*
 * Passes each ArrayList emitted on its RxJava stream to the fragment's onConversionInit0, reaching
 * the fragment only through a weak reference so it can be collected while subscribed.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$8(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Unchecked cast: a value of any other type fails with ClassCastException before the patch
        // or null check.
        onConversationInitStage0((ArrayList) obj);
    }

    public void onConversationInitStage0(ArrayList arrayList) {
        // Returns without delivering when a hot patch claims the call or the fragment is gone; the
        // list is not kept for later.
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 23732, new Class[]{ArrayList.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onConversionInit0(arrayList);
    }
}
