/*
 * Subscribes a SellerPageGuideSingleBtnView to MainPageDataPageStructEntity events posted under
 * the "dynamic_data" tag. Each event is forwarded to the view's getDynamicData on the Android main
 * thread. The returned UnBinder holds the subscription so it can be cancelled. Holding the view
 * through a weak reference lets it be collected while still subscribed.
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

public final class SellerPageGuideSingleBtnView$$EventBinder implements IEventBinder<SellerPageGuideSingleBtnView> {
    @Override
    public UnBinder binding(SellerPageGuideSingleBtnView paramT) {
        UnBinder unBinder = new UnBinder();
        // Weak reference: a collected view simply stops receiving events rather than being kept
        // alive.
        final WeakReference viewRef = new WeakReference(paramT);
        // Delivery is switched to the main thread because getDynamicData changes views.
        unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
            public void handleEntity(MainPageDataPageStructEntity arg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // A null referent means the view is gone, so the event is dropped.
                if (viewRef.get() != null) {
                    ((SellerPageGuideSingleBtnView) viewRef.get()).getDynamicData(arg);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(MainPageDataPageStructEntity mainPageDataPageStructEntity) {
                // The Action1 entry point only wraps handleEntity in the instrumentation
                // enter/exit hooks.
                NBSRunnableInstrumentation.preRunMethod(this);
                handleEntity(mainPageDataPageStructEntity);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
