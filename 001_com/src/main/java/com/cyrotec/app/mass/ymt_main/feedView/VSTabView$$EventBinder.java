/*
 * Connects a VSTabView to the "vs_switch" Integer event on RxEvents, delivering each posted tab
 * index to onTabIndex on the Android main thread. The returned UnBinder holds the subscription, so
 * the caller can cancel it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class VSTabView$$EventBinder implements IEventBinder<VSTabView> {
    
    
    
    
    @Override
    public UnBinder binding(final VSTabView target) {
        final UnBinder $ = new UnBinder();
        // Holding the view weakly keeps the subscription from keeping it alive; once the view is
        // collected, incoming indexes are ignored.
        final WeakReference<VSTabView> targetRef = new WeakReference<>(target);
        $.add(RxEvents.getInstance().asObservable(Integer.class, "vs_switch")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer p0) {
                        // The pre and post calls wrap the handler for the monitoring agent and do
                        // not affect delivery.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (targetRef.get() != null) {
                            targetRef.get().onTabIndex(p0);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return $;
    }
}
