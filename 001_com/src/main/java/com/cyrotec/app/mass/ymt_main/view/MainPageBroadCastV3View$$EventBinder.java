/*
 * Subscribes a MainPageBroadCastV3View to bus events tagged "dynamic_data" that carry
 * MainPageDataPageStructEntity, delivers them on the Android main thread and forwards each one to
 * getDynamicData. The subscription reaches the view only through a WeakReference. The returned
 * UnBinder holds the subscription so the view can unbind it later.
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

public final class MainPageBroadCastV3View$$EventBinder implements IEventBinder<MainPageBroadCastV3View> {
  @Override
  public UnBinder binding(final MainPageBroadCastV3View target) {
    UnBinder unbinder = new UnBinder();
    final WeakReference<MainPageBroadCastV3View> viewRef = new WeakReference<MainPageBroadCastV3View>(target);
    unbinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, new String[]{"dynamic_data"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
      public void onDynamicData(MainPageDataPageStructEntity data) {
       NBSRunnableInstrumentation.preRunMethod(this);
       // A view that has already been garbage-collected is skipped silently.
       if(viewRef.get() != null) viewRef.get().getDynamicData(data);
       NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(Object t) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The raw Action1 receives Object, so the payload is cast here; any other type would throw
        // ClassCastException.
        onDynamicData((MainPageDataPageStructEntity)t);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return unbinder;
  }
}
