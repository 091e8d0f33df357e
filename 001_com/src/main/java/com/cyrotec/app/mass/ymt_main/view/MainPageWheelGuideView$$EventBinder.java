/*
 * Subscribes a MainPageWheelGuideView to the event-bus tag "dynamic_data" and passes each
 * MainPageDataPageStructEntity to its getDynamicData on the Android main thread. The returned
 * UnBinder holds that subscription, and the view unbinds it when it loses visibility or window
 * focus.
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

public final class MainPageWheelGuideView$$EventBinder implements IEventBinder<MainPageWheelGuideView> {
    @Override
    public UnBinder binding(final MainPageWheelGuideView target) {
        UnBinder unBinder = new UnBinder();

        // The subscriber reaches the view only through this WeakReference, so the subscriber
        // itself does not keep the view in memory.
        final WeakReference<MainPageWheelGuideView> viewRef = new WeakReference<>(target);

        unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
            @Override
            public void call(MainPageDataPageStructEntity data) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Events that arrive after the view has been collected are ignored.
                if (viewRef.get() != null) {
                    viewRef.get().getDynamicData(data);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unBinder;
    }
}
