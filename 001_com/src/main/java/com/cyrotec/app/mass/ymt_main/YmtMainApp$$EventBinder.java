/*
 * Subscribes a YmtMainApp to the foreground and background string events on the RxEvents bus and
 * forwards each event to its onEvent. The returned UnBinder holds the subscription. The app is
 * held only weakly, so events that arrive after it has been collected are dropped.
 * Schedulers.immediate delivers each event on the thread that emitted it.
 */
package com.cyrotec.app.mass.ymt_main;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class YmtMainApp$$EventBinder implements IEventBinder<YmtMainApp> {
   @Override
   public UnBinder binding(final YmtMainApp target) {
      UnBinder subscriptions = new UnBinder();
      final WeakReference<YmtMainApp> appRef = new WeakReference(target);
      Subscription subscription = RxEvents.getInstance()
         .asObservable(String.class,
            new String[]{"AppActivityManagerAppForegroundedEvent", "AppActivityManagerAppBackgroundedEvent"})
         .observeOn(Schedulers.immediate())
         .subscribe(new Action1<String>() {
            public void dispatchEvent(String event) {
               if(appRef.get() != null) {
                  appRef.get().onEvent(event);
               }

            }

            @Override
            public void call(String o) {
               dispatchEvent(o);
            }
         });
      subscriptions.add(subscription);
      return subscriptions;
   }
}
