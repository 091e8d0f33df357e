/*
 * Subscribes a MainPageVerticalAreaView to the event-bus tags "dynamic_data_change" and
 * "dynamic_data_change_cache" and hands each HashMap payload to its getDynamicData on the Android
 * main thread. The returned UnBinder holds the subscription, and the view later calls unbind on
 * it.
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

public final class MainPageVerticalAreaView$$EventBinder implements IEventBinder<MainPageVerticalAreaView> {
    @Override
    public UnBinder binding(final MainPageVerticalAreaView target) {
        UnBinder unBinder = new UnBinder();

        // The subscriber keeps the view only through this WeakReference, so it does not hold the
        // view in memory itself.
        final WeakReference<MainPageVerticalAreaView> viewRef = new WeakReference<>(target);

        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change", "dynamic_data_change_cache").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
            @Override
            public void call(HashMap data) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // If the view has been collected, the event is dropped without error.
                if (viewRef.get() != null) {
                    viewRef.get().getDynamicData(data);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unBinder;
    }
}
