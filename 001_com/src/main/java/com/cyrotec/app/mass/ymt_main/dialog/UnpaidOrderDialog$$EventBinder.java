/*
 * Subscribes an UnpaidOrderDialog to the "pay_succ_notify_weex" event on the RxEvents bus and
 * forwards each Map payload to its onPaySuccessNotify. The returned UnBinder holds the
 * subscription so the dialog can cancel it. The dialog is reached only through a WeakReference, so
 * the subscription alone does not keep it alive, and events that arrive after it is collected are
 * dropped.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final  class UnpaidOrderDialog$$EventBinder implements IEventBinder<UnpaidOrderDialog> {

    @Override
    public UnBinder binding(final UnpaidOrderDialog object) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<UnpaidOrderDialog> dialogRef = new WeakReference<>(object);
        unBinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1<Map>() {
                @Override
                public void call(Map map) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if(dialogRef.get() != null) {
                        dialogRef.get().onPaySuccessNotify(map);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        return unBinder;
    }
}
