/*
 * Subscribes a MainPageThumBannerView to MainPageDataPageStructEntity events posted on the
 * RxEvents bus under the "dynamic_data" tag. Each event is switched to the Android main thread
 * before it is passed to the view's getDynamicData. The one subscription goes into the returned
 * UnBinder, and unbinding that UnBinder is what stops delivery.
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

public final class MainPageThumBannerView$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.view.MainPageThumBannerView> {
    @Override
    public UnBinder binding(final com.cyrotec.app.mass.ymt_main.view.MainPageThumBannerView target) {
        UnBinder unBinder = new UnBinder();
        // The view is held weakly so the subscription does not keep it alive. After the view has
        // been collected, events are dropped by the null check below.
        final WeakReference weakRef = new WeakReference(target);
        unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, new String[]{"dynamic_data"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
            public void onDynamicData(MainPageDataPageStructEntity t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakRef.get() != null) {
                    ((com.cyrotec.app.mass.ymt_main.view.MainPageThumBannerView) weakRef.get()).getDynamicData(t);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(MainPageDataPageStructEntity t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // call is the Rx entry point and only forwards to onDynamicData, between the
                // instrumentation hooks.
                onDynamicData(t);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unBinder;
    }
}
