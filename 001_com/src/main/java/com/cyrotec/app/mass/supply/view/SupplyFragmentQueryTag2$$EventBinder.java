/*
 * Subscribes a SupplyFragmentQueryTag2 to SupplyOptionEntity events tagged "date_change" or
 * "date_change_not_request" on the shared RxEvents bus, and forwards each event to its dataChange
 * method. The view is held through a WeakReference, so the subscription does not keep it
 * reachable, and events that arrive after it is collected are dropped. Schedulers.immediate runs
 * the handler on the thread that delivers the event. The returned UnBinder holds this subscription
 * so the caller can end it.
 */
package com.cyrotec.app.mass.supply.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SupplyFragmentQueryTag2$$EventBinder implements IEventBinder<SupplyFragmentQueryTag2> {

    @Override
    public UnBinder binding(final SupplyFragmentQueryTag2 object) {
        final WeakReference<SupplyFragmentQueryTag2> object_ = new WeakReference<SupplyFragmentQueryTag2>(object);
        UnBinder unBinder = new UnBinder();
        unBinder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, "date_change", "date_change_not_request").observeOn(Schedulers.immediate()).subscribe(new Action1<SupplyOptionEntity>() {
            @Override
            public void call(SupplyOptionEntity eventData) {
                NBSRunnableInstrumentation.preRunMethod(this);
                handleEvent(eventData);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void handleEvent(SupplyOptionEntity eventData) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (object_.get() != null) {
                    object_.get().dataChange(eventData);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }

}
