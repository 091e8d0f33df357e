/*
 * Subscribes a MainPageCategory to "dynamic_data" events that carry a MainPageDataPageStructEntity
 * and delivers each one on the Android main thread to the view's getDynamicData. The subscriber
 * reaches the view only through a WeakReference, so the bus does not hold it strongly. The
 * returned UnBinder holds the subscription so the view can cancel it when its window is hidden.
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

public final class MainPageCategory$$EventBinder implements IEventBinder<MainPageCategory> {
    @Override
    public UnBinder binding(final MainPageCategory object) {
        UnBinder binder = new UnBinder();
        final WeakReference<MainPageCategory> viewRef = new WeakReference<MainPageCategory>(object);
        // Delivery on the main thread is needed because getDynamicData may rebuild tab views and
        // run fragment transactions.
        binder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, new String[]{"dynamic_data"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
            // Called only from call below; an event that arrives after the view was collected is
            // dropped.
            public void dispatchDynamicData(final MainPageDataPageStructEntity entity) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (null != viewRef.get()) viewRef.get().getDynamicData(entity);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(final MainPageDataPageStructEntity entity) {
                // The instrumentation calls wrap both call and the helper, so each event passes
                // through two nested pre/suf pairs.
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatchDynamicData(entity);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

        }));
        return binder;
    }

}
