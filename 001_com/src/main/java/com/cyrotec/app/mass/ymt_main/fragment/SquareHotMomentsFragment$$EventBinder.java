/*
 * Forwards each "notify_moments_refresh" string event from the shared event bus to the fragment's
 * onNotifyMomentsRefresh. The fragment is held only through a weak reference. The returned
 * UnBinder holds the subscription, so the caller can cancel it.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SquareHotMomentsFragment$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.fragment.SquareHotMomentsFragment> {
    @Override
    public UnBinder binding(final com.cyrotec.app.mass.ymt_main.fragment.SquareHotMomentsFragment target) {
        final WeakReference<com.cyrotec.app.mass.ymt_main.fragment.SquareHotMomentsFragment> targetWeakReference = new WeakReference<>(target);
        final UnBinder unBinder = new UnBinder();

        // Schedulers.immediate() runs the callback on whichever thread delivers the event, with no
        // thread switch.
        unBinder.add(RxEvents.getInstance().asObservable(String.class,
                "notify_moments_refresh"
        ).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String tag) {
                // The instrumentation hooks bracket the callback body and run even when the
                // fragment is gone.
                NBSRunnableInstrumentation.preRunMethod(this);
                com.cyrotec.app.mass.ymt_main.fragment.SquareHotMomentsFragment fragment = targetWeakReference.get();
                // Once the fragment has been garbage collected, events are silently dropped.
                if (fragment != null)
                    fragment.onNotifyMomentsRefresh(tag);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unBinder;
    }
}
