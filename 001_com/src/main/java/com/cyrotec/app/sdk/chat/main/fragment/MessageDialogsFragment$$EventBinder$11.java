/*
 * Passes each ArrayList emitted on its RxJava stream to the fragment's onConversionInit1, through
 * a weak reference that lets the fragment be collected while still subscribed.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$11 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$11(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Unchecked cast: an emitted value of another type fails with ClassCastException before
        // any patch or null check.
        onConversionInitStage1((ArrayList) obj);
    }

    public void onConversionInitStage1(ArrayList arrayList) {
        // The list is handed over as received, so an empty list is delivered like any other; only
        // a missing fragment or a supported patch stops it.
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 23724, new Class[]{ArrayList.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onConversionInit1(arrayList);
    }
}
