/*
 * Connects a MainPageMatrixRedPointView to the RxEvents bus. It subscribes to
 * MainPageDataPageStructEntity events tagged "dynamic_data" and delivers each one on the Android
 * main thread to the view's getDynamicData. The returned UnBinder holds this subscription so the
 * caller can cancel it.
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

@SuppressWarnings("all")
public final class MainPageMatrixRedPointView$$EventBinder implements IEventBinder<MainPageMatrixRedPointView> {
    
    @Override
    public UnBinder binding( final MainPageMatrixRedPointView activity) {
        final UnBinder unBinder = new UnBinder();
        // Holding the view weakly means the live subscription alone does not keep the view
        // reachable.
        final  WeakReference<MainPageMatrixRedPointView> viewRef = new WeakReference(activity);
        
            unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MainPageDataPageStructEntity>() {
                @Override
                public void call(MainPageDataPageStructEntity item) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // Events that arrive after the view has been garbage-collected are dropped
                    // without any call.
                    if (viewRef.get() != null) {
                        viewRef.get().getDynamicData(item);
                    } 
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        
        return unBinder;
    }
}
