/*
 * Receives Boolean events from an RxJava subscription and hands each one to the presenter's
 * onSendMsgOnNet. The presenter is held only through a weak reference, so this subscriber does not
 * keep it reachable.
 */
package com.cyrotec.app.mass.user.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class CustomerNotificationPresenter$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CustomerNotificationPresenter$$EventBinder binder;
    final WeakReference presenterRef;

     CustomerNotificationPresenter$$EventBinder$1(CustomerNotificationPresenter$$EventBinder eventBinder, WeakReference reference) {
        binder = eventBinder;
        presenterRef = reference;
    }

    public void call(Object event) {
        onEvent((Boolean) event);
    }

    public void onEvent(Boolean sendMsg) {
        // If a patch registered in changeQuickRedirect handles this call, isSupported is true and
        // the local body is skipped.
        if (PatchProxy.proxy(new Object[]{sendMsg}, this, changeQuickRedirect, false, 8074, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the presenter has been garbage-collected, the reference yields null and the event
        // is dropped.
        if (this.presenterRef.get() != null)
            ((CustomerNotificationPresenter) this.presenterRef.get()).onSendMsgOnNet(sendMsg);
    }
}
