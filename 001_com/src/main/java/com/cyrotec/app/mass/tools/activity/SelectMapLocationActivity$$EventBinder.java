/*
 * Connects the activity's onPoiSelected handler to the app event bus. binding subscribes to
 * Integer events tagged selected_poi_position and forwards each one to the activity. It returns an
 * UnBinder holding the subscription so the caller can cancel it later.
 */
package com.cyrotec.app.mass.tools.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SelectMapLocationActivity$$EventBinder implements IEventBinder<com.cyrotec.app.mass.tools.activity.SelectMapLocationActivity> {
    @Override
    public UnBinder binding(final SelectMapLocationActivity target) {
        UnBinder unBinder = new UnBinder();
        // Held weakly so the subscription does not keep the activity reachable; events that arrive
        // after it is collected are dropped by the null check below.
        final WeakReference<SelectMapLocationActivity> targetRef = new WeakReference<>(target);
        // Schedulers.immediate() runs the handler on whichever thread posts the event, with no
        // thread switch.
        Subscription subscription = RxEvents.getInstance().asObservable(Integer.class,
                new String[]{"selected_poi_position"}).observeOn(Schedulers.immediate()).subscribe(new Action1() {
            public void onEvent(Integer position) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (targetRef.get() != null) {
                    targetRef.get().onPoiSelected(position);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object obj) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent((java.lang.Integer) obj);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        unBinder.add(subscription);

        return unBinder;
    }
}
