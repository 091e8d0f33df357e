/*
 * Connects a SubscribeFragment to two RxEvents tags and delivers each event on the Android main
 * thread. Integer "settop_fragment" events go to scrollToTopV2, and String "STATIC_UPDATE" events
 * go to updateStatic. The fragment is held only weakly, so an event that arrives after the
 * fragment has been collected is dropped. Both subscriptions are gathered in the returned
 * UnBinder, and the caller must unbind it to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class SubscribeFragment$$EventBinder implements
    IEventBinder<SubscribeFragment> {
  @Override
  public UnBinder binding(SubscribeFragment target) {
    UnBinder unBinder = new UnBinder();
    // add weak reference for target
    final WeakReference<SubscribeFragment> mRxEventsWeakRef = new WeakReference<SubscribeFragment>(target);

    rx.Subscription subscription0 = RxEvents.getInstance().asObservable(Integer.class,"settop_fragment")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Integer>(){
          
          @Override
          public  void call(Integer param) {
            SubscribeFragment fragment = mRxEventsWeakRef.get();
            if (null != fragment) {
              fragment.scrollToTopV2(param);
            }
          }
        });
    // Adding both subscriptions to one UnBinder lets a single unbind call cancel them together.
    unBinder.add(subscription0);
    rx.Subscription subscription1 = RxEvents.getInstance().asObservable(String.class,"STATIC_UPDATE")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>(){
          
          @Override
          public  void call(String param) {
            SubscribeFragment fragment = mRxEventsWeakRef.get();
            if (null != fragment) {
              fragment.updateStatic(param);
            }
          }
        });
    unBinder.add(subscription1);
    return unBinder;
  }
}
