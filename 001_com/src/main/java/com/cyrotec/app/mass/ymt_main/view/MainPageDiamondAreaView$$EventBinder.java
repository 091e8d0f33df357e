/*
 * Subscribes a MainPageDiamondAreaView to the "dynamic_data" stream of page-struct entities and
 * hands each event to the view's getDynamicData on the Android main thread. The view is reached
 * only through a weak reference. The returned UnBinder owns the subscription, and unbinding it
 * stops delivery.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageDiamondAreaView$$EventBinder implements IEventBinder<MainPageDiamondAreaView> {
    @Override
    public UnBinder binding(final MainPageDiamondAreaView host) {
        UnBinder unBinder = new UnBinder();
        // A weak reference lets the subscription outlive the view without keeping it reachable.
        final WeakReference ref = new WeakReference(host);
        // Delivery is moved to the main thread because getDynamicData rebuilds child views.
        unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, new String[]{"dynamic_data"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void dispatch(MainPageDataPageStructEntity entity) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // If the view has been collected, the event is dropped.
                if (ref.get() != null) {
                    ((com.cyrotec.app.mass.ymt_main.view.MainPageDiamondAreaView) ref.get()).getDynamicData(entity);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The cast relies on the stream being selected by the entity class given to
                // asObservable.
                dispatch((MainPageDataPageStructEntity) event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
