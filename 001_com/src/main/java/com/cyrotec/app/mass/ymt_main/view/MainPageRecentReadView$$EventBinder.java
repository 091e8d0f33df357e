/*
 * Subscribes a MainPageRecentReadView to MainPageDataPageStructEntity events posted under the
 * dynamic_data tag. Each event is delivered on the Android main thread to the view's
 * getDynamicData. The returned UnBinder holds the subscription, so the view cancels it by
 * unbinding.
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

public final class MainPageRecentReadView$$EventBinder implements IEventBinder<MainPageRecentReadView> {
    @Override
    public UnBinder binding(MainPageRecentReadView target){
        UnBinder binder = new UnBinder();
        // Only a weak reference is held, so the subscription does not keep the view alive; after
        // the view is collected, events are dropped.
        WeakReference<MainPageRecentReadView> reference = new WeakReference<>(target);
        binder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, new String[]{"dynamic_data"}).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MainPageDataPageStructEntity>(){
            public void onDynamicData(MainPageDataPageStructEntity p0){
                NBSRunnableInstrumentation.preRunMethod(this);
                MainPageRecentReadView view = reference.get();
                if(view != null){
                    view.getDynamicData(p0);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
            @Override
            public void call(MainPageDataPageStructEntity p0){
                NBSRunnableInstrumentation.preRunMethod(this);
                onDynamicData(p0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
