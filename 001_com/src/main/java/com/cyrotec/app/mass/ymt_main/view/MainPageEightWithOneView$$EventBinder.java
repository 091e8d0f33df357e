/*
 * Builds the event subscription for MainPageEightWithOneView: entities posted on the event bus
 * under dynamic_data are moved to the Android main thread and handed to the view's getDynamicData,
 * which filters them by model id. The view is reached through a weak reference, so events are
 * dropped once it has been collected. The returned UnBinder is the handle the view uses to end the
 * subscription.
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

public final class MainPageEightWithOneView$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView> {
  public UnBinder binding(final com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView target) {
    UnBinder binder = new UnBinder();
    final WeakReference viewRef = new WeakReference<>(target);
    binder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
      @Override
      public void call(MainPageDataPageStructEntity entity) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if(viewRef.get()!=null)((com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView)viewRef.get()).getDynamicData(entity);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return binder;
  }
}
