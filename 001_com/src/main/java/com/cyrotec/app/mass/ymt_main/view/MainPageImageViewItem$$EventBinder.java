/*
 * Subscribes a MainPageImageViewItem to bus events tagged dynamic_data_change and
 * dynamic_data_change_cache. Each HashMap payload is delivered on the Android main thread to its
 * getDynamicData. The returned UnBinder cancels the subscription.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageImageViewItem$$EventBinder implements IEventBinder<MainPageImageViewItem> {
    public MainPageImageViewItem$$EventBinder() {
    }

    @Override
    public UnBinder binding(final MainPageImageViewItem target) {
        UnBinder unbinder = new UnBinder();
        // Holding the view weakly stops the subscription from keeping it alive; once it is
        // collected, events are dropped at the null check in onEvent.
        final WeakReference<MainPageImageViewItem> targetRef = new WeakReference(target);
        unbinder.add(RxEvents.getInstance().asObservable(HashMap.class, new String[]{"dynamic_data_change", "dynamic_data_change_cache"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
            public void onEvent(HashMap p0) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (targetRef.get() != null) {
                    targetRef.get().getDynamicData(p0);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            // Entry point the subscription calls for each event; it forwards the map to onEvent.
            @Override
            public void call(HashMap p0) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(p0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unbinder;
    }
}
