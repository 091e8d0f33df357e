/*
 * Subscribes a SellerPageDataDisplayView to the "dynamic_data" tag on the shared RxEvents bus and
 * delivers each MainPageDataPageStructEntity on the Android main thread to the view's
 * getDynamicData. The view is held only through a WeakReference, so the subscription does not keep
 * it alive, and events are dropped once it has been collected. The caller gets back an UnBinder
 * that holds the subscription and uses it to cancel.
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

public final class SellerPageDataDisplayView$$EventBinder
  implements IEventBinder<SellerPageDataDisplayView>
{
  @Override
  public UnBinder binding(SellerPageDataDisplayView paramT)
  {
    UnBinder localUnBinder = new UnBinder();
    final WeakReference localWeakReference = new WeakReference(paramT);
    RxEvents localRxEvents = RxEvents.getInstance();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "dynamic_data";
    localUnBinder.add(localRxEvents.asObservable(MainPageDataPageStructEntity.class, arrayOfString).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1()
    {
      public void onDynamicData(MainPageDataPageStructEntity paramAnonymousMainPageDataPageStructEntity)
      {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The weak reference may already be cleared, in which case the event is ignored.
        SellerPageDataDisplayView localView = (SellerPageDataDisplayView)localWeakReference.get();
        if (localView != null) {
          localView.getDynamicData(paramAnonymousMainPageDataPageStructEntity);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(Object paramAnonymousObject)
      {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The raw Action1 receives Object, and this cast relies on the observable having been
        // requested for MainPageDataPageStructEntity.
        onDynamicData((MainPageDataPageStructEntity) paramAnonymousObject);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return localUnBinder;
  }
}
