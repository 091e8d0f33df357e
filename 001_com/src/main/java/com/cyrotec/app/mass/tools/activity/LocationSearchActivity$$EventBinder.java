/*
 * Subscribes a LocationSearchActivity to the "selectedSearchLocation" bus event and calls its
 * onLocationSelected with the Integer payload as a list position. The returned UnBinder holds that
 * single subscription, and unbinding it stops delivery.
 */
package com.cyrotec.app.mass.tools.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Forwards "selectedSearchLocation" events to the bound LocationSearchActivity.
 */
public final class LocationSearchActivity$$EventBinder implements IEventBinder<LocationSearchActivity> {

    public UnBinder binding(LocationSearchActivity target) {
        UnBinder unBinder = new UnBinder();
        // A weak reference keeps the subscription from holding the activity. Once the activity has
        // been collected, events are ignored.
        final WeakReference eventBinderTarget = new WeakReference(target);
        RxEvents rxInstance;
        // With the immediate scheduler, the call runs on the thread that posted the event.
        unBinder.add((rxInstance = RxEvents.getInstance()).asObservable(Integer.class, "selectedSearchLocation").observeOn(Schedulers.immediate()).subscribe(new Action1() {
            public void call(Object object) {
                // Agent calls bracket the delivery, even when the target is gone.
                NBSRunnableInstrumentation.preRunMethod(this);
                if (eventBinderTarget.get() != null) {
                    ((LocationSearchActivity)eventBinderTarget.get()).onLocationSelected((Integer)object);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

        }));


        return unBinder;
    }
}
