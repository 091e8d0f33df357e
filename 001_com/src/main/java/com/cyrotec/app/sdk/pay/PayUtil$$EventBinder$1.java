/*
 * Forwards each emitted status integer to a PayUtil held only through a weak reference, so the
 * subscription does not keep it alive; emissions that arrive after the PayUtil is collected are
 * dropped.
 */
package com.cyrotec.app.sdk.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PayUtil$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PayUtil$$EventBinder binder;
    final WeakReference utilRef;

    PayUtil$$EventBinder$1(PayUtil$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.utilRef = reference;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if anything but an Integer is emitted.
        dispatchStatus((Integer) obj);
    }

    public void dispatchStatus(Integer num) {
        // An installed patch may take over this call, skipping the forwarding.
        if (PatchProxy.proxy(new Object[]{num},
                this, changeQuickRedirect,
                false,
                26337,
                new Class[]{Integer.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (this.utilRef.get() != null) {
            ((PayUtil) this.utilRef.get()).onHandlerStatus(num);
        }
    }
}
