/*
 * Subscribes a MonentListDetailView to the gif_quotes_broadcast event, delivering each posted
 * Integer to gifHandler on the Android main thread. The view is held only through a WeakReference,
 * so the subscription does not keep it alive. The returned UnBinder holds the subscription so the
 * caller can release it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MonentListDetailView$$EventBinder implements IEventBinder<MonentListDetailView> {
  @Override
  public UnBinder binding(final MonentListDetailView target) {
    UnBinder unBinder = new UnBinder();
    final WeakReference<MonentListDetailView> viewRef = new WeakReference<MonentListDetailView>(target);
    //EventTag:gif_quotes_broadcast
    unBinder.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"gif_quotes_broadcast"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
      @Override
      public void call(Integer position) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Once the view has been collected, the event does nothing.
        if (viewRef.get() != null) {
          viewRef.get().gifHandler(position);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return unBinder;
  }
}
