/*
 * Builds the event subscription for MainPageDynamic: HashMap payloads posted on the event bus
 * under dynamic_data_change or dynamic_data_change_cache are moved to the Android main thread and
 * passed to the view's getDynamicData. Only a weak reference to the view is held, so the
 * subscription does not keep it alive, and events that arrive after it is collected are dropped.
 * The caller owns the returned UnBinder.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageDynamic$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.view.MainPageDynamic> {
  public UnBinder binding(final com.cyrotec.app.mass.ymt_main.view.MainPageDynamic target) {
    UnBinder binder = new UnBinder();
    final WeakReference dynamicRef = new WeakReference<>(target);
    binder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change","dynamic_data_change_cache").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
      @Override
      public void call(HashMap data) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if(dynamicRef.get()!=null)((com.cyrotec.app.mass.ymt_main.view.MainPageDynamic)dynamicRef.get()).getDynamicData(data);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return binder;
  }
}
