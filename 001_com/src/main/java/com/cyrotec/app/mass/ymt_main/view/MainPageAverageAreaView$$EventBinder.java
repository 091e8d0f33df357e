/*
 * Subscribes a MainPageAverageAreaView to "dynamic_data" events of type
 * MainPageDataPageStructEntity on the RxEvents bus and hands each one to its getDynamicData on the
 * Android main thread. The returned UnBinder holds the subscription, and the caller must unbind it
 * to stop delivery.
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

public final class MainPageAverageAreaView$$EventBinder implements IEventBinder<MainPageAverageAreaView> {
  @Override
  public UnBinder binding(final MainPageAverageAreaView subscriber) {
    UnBinder unBinder = new UnBinder();
    // The view is held weakly, so the subscription does not keep it alive.
    final WeakReference<MainPageAverageAreaView> viewRef = new WeakReference<MainPageAverageAreaView>(subscriber);
    unBinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class,"dynamic_data")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<MainPageDataPageStructEntity>() {
          public void onDynamicData(MainPageDataPageStructEntity p0) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Once the view has been collected, events are dropped.
            if(viewRef.get() != null)  viewRef.get().getDynamicData(p0);
            NBSRunnableInstrumentation.sufRunMethod(this);
          }

          @Override
          public void call(MainPageDataPageStructEntity p0) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // call is the Action1 entry point and passes straight to onDynamicData.
            onDynamicData(p0);
            NBSRunnableInstrumentation.sufRunMethod(this);
          }
        }));
    return unBinder;
  }
}
