/*
 * Subscribes a PayUtil object to sticky Integer events tagged "handlerStatus" and passes each
 * value to its onHandlerStatus on the emitting thread, since the immediate scheduler adds no
 * thread hop. The returned UnBinder holds that single subscription.
 */
package com.cyrotec.app.sdk.pay;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PayUtil$$EventBinder implements IEventBinder {
    @Override
    public UnBinder binding(Object boundTarget) {
        final PayUtil target = (PayUtil) boundTarget;
        UnBinder unBinder = new UnBinder();
        // The target is held weakly so the subscription does not keep the PayUtil reachable; once
        // it is collected, later events are dropped instead of delivered.
        final WeakReference<PayUtil> weakRef = new WeakReference<PayUtil>(target);
        unBinder.add(RxEvents.getInstance().asObservableSticky(Integer.class, new String[]{"handlerStatus"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakRef.get() != null) {
                    weakRef.get().onHandlerStatus(integer);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
