/*
 * Subscribes a MainPageCategoryAreaView to map events that RxEvents publishes under the tags
 * "dynamic_data_change" and "dynamic_data_change_cache", and hands each map to the view's
 * getDynamicData on the Android main thread. The returned UnBinder holds the subscription so the
 * caller can cancel it.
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

public final class MainPageCategoryAreaView$$EventBinder implements IEventBinder<MainPageCategoryAreaView> {

    @Override
    public UnBinder binding(final MainPageCategoryAreaView instance) {
        final UnBinder unBinder = new UnBinder();
        // The subscription reaches the view only through this weak reference, so it does not keep
        // the view alive; once the view is collected, get() yields null and the event is ignored.
        final WeakReference<MainPageCategoryAreaView> reference = new WeakReference<>(instance);
        // observeOn moves delivery to the main thread, which getDynamicData needs because it
        // removes and adds child views.
        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change", "dynamic_data_change_cache").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
            @Override
            public void call(HashMap hashMap) {
                NBSRunnableInstrumentation.preRunMethod(this);
                MainPageCategoryAreaView view = reference.get();
                if (view != null) {
                    view.getDynamicData(hashMap);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
