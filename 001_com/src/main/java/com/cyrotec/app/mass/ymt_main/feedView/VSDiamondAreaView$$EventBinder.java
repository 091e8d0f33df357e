/*
 * Subscribes a VSDiamondAreaView to "vs_dynamic_data_change" HashMap events on the main thread and
 * forwards each one to getDynamicData. The subscription goes into the returned UnBinder, which the
 * view keeps so it can cancel it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class VSDiamondAreaView$$EventBinder implements IEventBinder<VSDiamondAreaView> {
  public UnBinder binding(final VSDiamondAreaView container) {
    final UnBinder unBinder = new UnBinder();
    // The weak reference stops the subscription from keeping the view alive; once the view is
    // collected, the null check below drops events.
    final WeakReference<VSDiamondAreaView> weakView = new WeakReference<>(container);
    unBinder.add(RxEvents.getInstance().asObservable(HashMap.class,"vs_dynamic_data_change").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>(){
      public void onEvent(HashMap data) {
        NBSRunnableInstrumentation.preRunMethod(this);
        VSDiamondAreaView view = weakView.get();
        if(view!=null) {
          view.getDynamicData(data);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(HashMap data) {
        NBSRunnableInstrumentation.preRunMethod(this);
        onEvent(data);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return unBinder;
  }
}
