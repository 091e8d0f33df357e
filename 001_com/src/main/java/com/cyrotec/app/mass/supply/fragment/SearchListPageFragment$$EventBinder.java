/*
 * Subscribes a SearchListPageFragment's onNewMessages to ArrayList events tagged "test" on the app
 * event bus, delivered on the main thread. It returns an UnBinder holding that subscription so the
 * caller can end it.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class SearchListPageFragment$$EventBinder implements IEventBinder<SearchListPageFragment> {
  @Override
  public UnBinder binding(final SearchListPageFragment target) {
    UnBinder unbinder = new UnBinder();
    // Only a weak reference is held, so the bus subscription does not keep the fragment alive.
    final WeakReference<SearchListPageFragment> targetRef = new WeakReference<SearchListPageFragment>(target);
    unbinder.add(RxEvents.getInstance().asObservable(ArrayList.class,"test")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList>() {
            @Override
            public void call(ArrayList p0) {
              NBSRunnableInstrumentation.preRunMethod(this);
              // Events arriving after the fragment has been collected are dropped.
              if(targetRef.get() !=null){
                targetRef.get().onNewMessages(p0);
              }
              NBSRunnableInstrumentation.sufRunMethod(this);
            }
          }
        ));
    return unbinder;
  }
}
