/*
 * Subscribes a MonentListDetailView to Integer events tagged "gif_quotes_broadcast" on the shared
 * bus. Events are delivered on the Android main thread and each one is passed to the view's
 * gifHandler. The returned UnBinder holds the subscription so the view can cancel it.
 */
package com.cyrotec.app.mass.supply.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MonentListDetailView$$EventBinder implements IEventBinder<com.cyrotec.app.mass.supply.view.MonentListDetailView> {
    @Override
    public UnBinder binding(final com.cyrotec.app.mass.supply.view.MonentListDetailView target) {
        final UnBinder unBinder = new UnBinder();
        // The view is held only weakly, so it can be collected while still subscribed. Any event
        // that arrives after that is dropped by the null check in call.
        final WeakReference viewRef = new WeakReference(target);unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "gif_quotes_broadcast").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (viewRef.get() != null) {
                    ((com.cyrotec.app.mass.supply.view.MonentListDetailView)viewRef.get()).gifHandler(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));return unBinder;
    }
}
