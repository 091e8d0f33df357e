/*
 * Forwards every value from its RxJava stream, uncast and of any type, to the fragment's
 * onHasNewHelloMessage through a weak reference.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MessageDialogsFragment$$EventBinder$7 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak handle to the fragment; once it is collected, events are silently ignored.
     */
    final WeakReference fragmentRef;
    final MessageDialogsFragment$$EventBinder binder;

    MessageDialogsFragment$$EventBinder$7(MessageDialogsFragment$$EventBinder messageDialogsFragment$$EventBinder, WeakReference weakReference) {
        this.binder = messageDialogsFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The checks sit directly in call, with no typed helper, because the payload is passed on
        // as a plain Object; a supported hot patch skips delivery.
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23731, new Class[]{Object.class}, Void.TYPE).isSupported || this.fragmentRef.get() == null) {
            return;
        }
        ((MessageDialogsFragment) this.fragmentRef.get()).onHasNewHelloMessage(obj);
    }
}
