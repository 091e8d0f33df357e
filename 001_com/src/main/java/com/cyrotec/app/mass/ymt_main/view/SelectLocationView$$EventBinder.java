/*
 * Subscribes a SelectLocationView to String events posted under the "select_location" tag, the
 * same value as SelectLocationView.LOCATION_TAG. Each event is delivered on the Android main
 * thread to setLocation. The returned UnBinder holds the subscription, and SelectLocationView
 * calls unbind on it to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class SelectLocationView$$EventBinder implements IEventBinder<SelectLocationView> {
    @Override
    public UnBinder binding(SelectLocationView view) {
        UnBinder binder = new UnBinder();
        // The view is held weakly so the subscription does not keep it reachable. Once the view is
        // collected, events are dropped without error.
        WeakReference viewRef = new WeakReference<>(view);
        RxEvents instance = RxEvents.getInstance();
        String[] tags = {"select_location"};
        binder.add(instance.asObservable(String.class, tags).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
            public void deliver(String location) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (viewRef.get() != null) {
                    ((SelectLocationView) viewRef.get()).setLocation(location);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                deliver((String) event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
