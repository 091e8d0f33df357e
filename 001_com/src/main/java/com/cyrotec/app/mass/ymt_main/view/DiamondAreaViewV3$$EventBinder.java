/*
 * Subscribes a DiamondAreaViewV3 to "homePageIconMerge" string events from RxEvents and hands each
 * one to its updateDataChange on the Android main thread. The view is reached only through a weak
 * reference, so the subscription alone does not keep it alive. The returned UnBinder holds the
 * subscription so the caller can cancel it.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class DiamondAreaViewV3$$EventBinder implements IEventBinder<DiamondAreaViewV3> {
    @Override
    public UnBinder binding(final DiamondAreaViewV3 host) {
        UnBinder unbinder = new UnBinder();
        final WeakReference ref = new WeakReference(host);

        unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"homePageIconMerge"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    public void onEvent(String s0) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // If the view has already been garbage-collected, the event is dropped
                        // without error.
                        if (ref.get() != null) {
                            ((DiamondAreaViewV3) ref.get()).updateDataChange(s0);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    @Override
                    public void call(String p0) {
                        // call is the Action1 entry point; it delegates to onEvent, and both are
                        // wrapped in the instrumentation enter and exit hooks.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(p0);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return unbinder;
    }
}
