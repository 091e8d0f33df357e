/*
 * Subscribes a MainPageAViewItem to HashMap events posted under two tags. It returns an UnBinder
 * that holds this one subscription, so the caller can cancel it. Each event is passed to the
 * view's getDynamicData on the Android main thread.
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

public final class MainPageAViewItem$$EventBinder implements IEventBinder<MainPageAViewItem> {
    @Override
    public UnBinder binding(final MainPageAViewItem target) {
        UnBinder unBinder = new UnBinder();
        // The subscriber keeps only a weak reference, so the subscription does not keep the view
        // alive. Once the view has been collected, later events are dropped without effect.
        final WeakReference<MainPageAViewItem> reference = new WeakReference<>(target);
        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change", "dynamic_data_change_cache").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
            @Override
            public void call(HashMap hashMap) {
                NBSRunnableInstrumentation.preRunMethod(this);
                MainPageAViewItem view = reference.get();
                if (view != null) {
                    view.getDynamicData(hashMap);

                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unBinder;
    }
}
