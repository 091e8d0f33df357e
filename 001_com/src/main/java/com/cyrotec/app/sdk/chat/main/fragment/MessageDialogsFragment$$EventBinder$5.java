/*
 * Hands each ArrayList emitted on its RxJava stream to the fragment's onPushNewChatDialogs,
 * holding the fragment weakly so that events arriving after it is gone are dropped.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$5 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$5(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The raw cast means any value that is not an ArrayList throws ClassCastException here.
        onNewChatDialogs((ArrayList) obj);
    }

    public void onNewChatDialogs(ArrayList arrayList) {
        // Silent return when a hot patch takes the call or the fragment is collected; nothing is
        // queued for later.
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 23729, new Class[]{ArrayList.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onPushNewChatDialogs(arrayList);
    }
}
