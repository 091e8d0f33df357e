/*
 * Subscribes ActivityViewItemV2.dataChange to SupplyOptionEntity events posted on RxEvents under
 * either the "date_change" or the "date_change_not_request" tag. The view is held only through a
 * WeakReference, so the subscription does not keep it alive, and events that arrive after it has
 * been collected are dropped. The returned UnBinder owns the subscription, and calling unbind on
 * it stops delivery.
 */
package com.cyrotec.app.mass.supply.viewItem;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subscribes the @Receive methods of ActivityViewItemV2 to their event tags.
 */
public final class ActivityViewItemV2$$EventBinder implements IEventBinder<ActivityViewItemV2> {
    @Override
    public UnBinder binding(final ActivityViewItemV2 target) {
        final UnBinder binder = new UnBinder();
        final WeakReference weakReference = new WeakReference(target);
        // Schedulers.immediate runs the handler on whichever thread posts the event, so dataChange
        // updates the view on that thread.
        binder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, "date_change", "date_change_not_request").observeOn(Schedulers.immediate())
                .subscribe(new Action1<SupplyOptionEntity>() {
                    public void call(SupplyOptionEntity dataChangeEntity) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakReference.get() != null) {
                            ((ActivityViewItemV2) weakReference.get()).dataChange(dataChangeEntity);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return binder;
    }

}
