/*
 * Subscribes a fragment to the "notify_moments_refresh" string event on the shared RxEvents bus
 * and returns that subscription in an UnBinder so the caller can cancel it. The fragment is held
 * only through a weak reference, so the subscription does not keep it alive.
 * Schedulers.immediate() makes the handler run on whichever thread posts the event.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SquareHeadMomentsFragment$$EventBinder implements IEventBinder<SquareHeadMomentsFragment> {
    @Override
    public UnBinder binding(final SquareHeadMomentsFragment target) {

        UnBinder binder = new UnBinder();
        final WeakReference<SquareHeadMomentsFragment> fragmentRef = new WeakReference<>(target);
        /**
         * Event: notify_moments_refresh
         * Receiver: onMomentsRefresh(String r)
         */
        binder.add(RxEvents.getInstance()
                .asObservable(String.class, "notify_moments_refresh")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    private void dispatch(String s) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // get() returns null once the fragment has been garbage collected, and the
                        // event is then silently dropped.
                        SquareHeadMomentsFragment fragment = fragmentRef.get();
                        if (null != fragment) {
                            fragment.onMomentsRefresh(s);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    @Override
                    public void call(String s) {
                        // call wraps dispatch in the same pre and post hooks, so each event is
                        // bracketed twice.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        dispatch(s);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return binder;
    }
}
