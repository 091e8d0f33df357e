/*
 * Connects the fragment to the event bus. binding subscribes to String events tagged
 * "setHasNewMsg", delivers each one on the emitting thread through Schedulers.immediate(), and
 * passes it to the fragment's onEvent. The callback reaches the fragment only through a weak
 * reference, and the returned UnBinder collects the subscription.
 */
package com.cyrotec.app.mass.user.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class NewsSystemFragment$$EventBinder implements IEventBinder<NewsSystemFragment> {
  
  
  @Override
  public UnBinder binding(final NewsSystemFragment target) {
    UnBinder binder = new UnBinder();
    WeakReference<NewsSystemFragment> targetRef =    new WeakReference<>(target);
    
    
    
    
   Subscription $onEventSubscription = RxEvents.getInstance().asObservable(java.lang.String.class, "setHasNewMsg")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<java.lang.String>() {
                  @Override
                  public void call(java.lang.String params) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // If the fragment has already been garbage-collected, the event is dropped
                    // without any error.
                    if (targetRef.get() != null) {
                      targetRef.get().onEvent(params);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                  }
                });

    binder.add($onEventSubscription);
   
    
    return binder;
  }
  
}
