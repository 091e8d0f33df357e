/*
 * Subscribes a SupplyFragmentQueryWithTagView to SupplyOptionEntity events on the bus and forwards
 * each one to its dataChange. The view is held only through a WeakReference, so the subscription
 * does not keep it reachable. The returned UnBinder collects the subscription so the caller can
 * cancel it.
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

public final class SupplyFragmentQueryWithTagView$$EventBinder implements IEventBinder<SupplyFragmentQueryWithTagView>{
    @Override
    public UnBinder binding(final SupplyFragmentQueryWithTagView subscriber) {
        UnBinder unbinder = new UnBinder();
        final WeakReference<SupplyFragmentQueryWithTagView> viewRef = new WeakReference<>(subscriber);
        // The tag equals DATE_CHANGE_EVENT plus "_filter", the tag the view's @Receive method
        // declares. Schedulers.immediate() runs the callback on the posting thread.
        unbinder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, new String[]{
            "date_change_filter" ,
            }).observeOn(Schedulers.immediate()).subscribe(new Action1<SupplyOptionEntity>() {

            @Override
            public void call(SupplyOptionEntity entity) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // If the view has already been collected, the event is dropped.
                if (viewRef.get() != null) {
                    viewRef.get().dataChange(entity);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

        }));
        return unbinder;
    }

}
