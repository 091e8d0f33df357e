/*
 * Subscribes a MainPageBrowseHistoryView to "refresh_browse_history" events on the RxEvents bus
 * and passes each event to its refreshHistory method. The subscriber reaches the view only through
 * a WeakReference, and the returned UnBinder holds the subscription so the view can cancel it
 * later.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MainPageBrowseHistoryView$$EventBinder implements IEventBinder<MainPageBrowseHistoryView> {
    @Override
    public UnBinder binding(final MainPageBrowseHistoryView object) {
        UnBinder binder = new UnBinder();
        final WeakReference<MainPageBrowseHistoryView> viewRef = new WeakReference<MainPageBrowseHistoryView>(object);
        // Schedulers.immediate() runs the callback on whatever thread posted the event;
        // refreshHistory moves its own work to IO and main threads.
        binder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"refresh_browse_history"}).observeOn(Schedulers.immediate()).subscribe(new Action1<java.lang.Object>() {
            @Override
            public void call(final Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // If the view has already been garbage-collected, the event is ignored.
                if (null != viewRef.get()) viewRef.get().refreshHistory(event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }

}
