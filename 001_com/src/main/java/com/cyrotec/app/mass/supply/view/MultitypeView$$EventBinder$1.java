/*
 * Forwards each Integer from an RxJava stream to the MultitypeView's gifHandler, reaching the view
 * only through a weak reference so it can still be collected while subscribed.
 */
package com.cyrotec.app.mass.supply.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MultitypeView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MultitypeView$$EventBinder binder;
    final WeakReference viewRef;

    MultitypeView$$EventBinder$1(MultitypeView$$EventBinder multitypeView$$EventBinder, WeakReference weakReference) {
        this.binder = multitypeView$$EventBinder;
        this.viewRef = weakReference;
    }

    public void call(Object obj) {
        handleEvent((Integer) obj);
    }

    public void handleEvent(Integer num) {
        // When a Robust patch supports this method, the patch has already handled the event and
        // the default forwarding is skipped.
        if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 5898, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the view has been collected, the event is simply dropped.
        if (this.viewRef.get() != null) {
            ((MultitypeView) this.viewRef.get()).gifHandler(num);
        }
    }
}
