/*
 * Subscribes a PaymentManager to events posted on the RxEvents tag "isSetPassWord", so that each
 * such event calls the manager's onEvent. The manager is reached only through a weak reference,
 * and the single subscription is returned inside an UnBinder so the caller can release it.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PaymentManager$$EventBinder implements IEventBinder {

    public UnBinder binding(Object boundTarget) {
        final PaymentManager target = (PaymentManager) boundTarget;

        UnBinder ymtBinder = new UnBinder();
        final WeakReference<PaymentManager> weakManager = new WeakReference<PaymentManager>(target);

        ymtBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"isSetPassWord"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Object>() {
                    public void call(Object o) {
                        // This is checked on every event because the manager may already have been
                        // collected; Schedulers.immediate runs onEvent on the thread that posted
                        // the event.
                        if (weakManager.get() != null) {
                            weakManager.get().onEvent(o);
                        }
                    }
                }));

        return ymtBinder;
    }
}
