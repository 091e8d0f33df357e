/*
 * Subscribes a MainPageBannerView to "dynamic_data" events on the RxEvents bus and hands each
 * MainPageDataPageStructEntity, on the Android main thread, to the view's getDynamicData. The view
 * is held only through a WeakReference, so events that arrive after it is collected are dropped.
 * The returned UnBinder holds the subscription, and unbinding it stops delivery.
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

public final class MainPageBannerView$$EventBinder implements IEventBinder<MainPageBannerView> {

    @Override
    public UnBinder binding(final MainPageBannerView view) {
        UnBinder binder = new UnBinder();
        // The weak reference keeps the bus subscription from holding the view in memory.
        final WeakReference<MainPageBannerView> viewRef = new WeakReference<>(view);
        binder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {

            @Override
            public void call(MainPageDataPageStructEntity entity) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (viewRef.get() != null) {
                    viewRef.get().getDynamicData(entity);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));


        return binder;
    }
}
