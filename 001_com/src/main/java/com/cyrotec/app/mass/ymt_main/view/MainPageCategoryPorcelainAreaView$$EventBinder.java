/*
 * Subscribes a MainPageCategoryPorcelainAreaView to map events on the "dynamic_data_change" and
 * "dynamic_data_change_cache" tags and passes each map to the view's getDynamicData on the Android
 * main thread. The returned UnBinder holds the subscription so the caller can cancel it.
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

public final class MainPageCategoryPorcelainAreaView$$EventBinder implements IEventBinder<MainPageCategoryPorcelainAreaView> {

    @Override
    public UnBinder binding(final MainPageCategoryPorcelainAreaView instance) {
        final UnBinder unBinder = new UnBinder();
        // The view is reached only through a weak reference, so the subscription does not keep it
        // alive; once it is collected, events are ignored.
        final WeakReference<MainPageCategoryPorcelainAreaView> reference = new WeakReference<>(instance);
        // Delivery is moved to the main thread because getDynamicData replaces child views and
        // posts layout work.
        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change", "dynamic_data_change_cache").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
            @Override
            public void call(HashMap hashMap) {
                NBSRunnableInstrumentation.preRunMethod(this);
                MainPageCategoryPorcelainAreaView view = reference.get();
                if (view != null) {
                    view.getDynamicData(hashMap);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
