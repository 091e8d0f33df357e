/*
 * Forwards every value from its RxJava stream, of any type and without a cast, to the fragment's
 * onLogout via a weak reference.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$12 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak handle to the fragment; after collection, get() yields null and the event is discarded.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$12(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // There is no typed helper here: the patch check and the null check sit directly in call,
        // because the payload is passed on as a plain Object.
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23725, new Class[]{Object.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onLogout(obj);
    }
}
