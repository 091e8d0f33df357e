/*
 * Subscribes a MainPageTopLineView to two event-bus tags and forwards each event to the view.
 * Booleans tagged "event_show_top" go to showTopStyle, and Strings tagged "event_topline_refresh"
 * go to refresh. Both are observed on the Android main thread. The returned UnBinder holds both
 * subscriptions, so one unbind call drops them together.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageTopLineView$$EventBinder implements IEventBinder<MainPageTopLineView> {
  public UnBinder binding(MainPageTopLineView obj) {
    UnBinder _unBinder = new UnBinder();
    // The view is held only weakly, so the two subscriptions do not keep it reachable after it is
    // discarded.
    final WeakReference wrf = new WeakReference(obj);
    _unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"event_show_top"}).observeOn(
      AndroidSchedulers.mainThread()).subscribe((new Action1<Boolean>() {
      public void onEvent(Boolean object) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // If the view has already been collected, the event is silently dropped instead of
        // failing.
        if (wrf.get() != null)((MainPageTopLineView)wrf.get()).showTopStyle(object);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(Boolean object) {
        NBSRunnableInstrumentation.preRunMethod(this);
        onEvent(object);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
      })));
    _unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_topline_refresh"}).observeOn(
      AndroidSchedulers.mainThread()).subscribe((new Action1<String>() {
      public void onEvent(String object) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (wrf.get() != null)((MainPageTopLineView)wrf.get()).refresh(object);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(String object) {
        NBSRunnableInstrumentation.preRunMethod(this);
        onEvent(object);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
      })));
    return _unBinder;
  }
}
