/*
 * Routes three event-bus tags to a fragment's handlers: a Boolean pay result and two String events
 * for recommended users being added or removed. Each subscription observes on
 * Schedulers.immediate, so the handler runs on whatever thread posts the event. The fragment is
 * held only through a WeakReference, so these subscriptions do not keep it alive, and an event
 * arriving after it is collected is dropped. Every subscription is added to one UnBinder, which
 * the caller must unbind to stop delivery.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class DynamicListFragment$$EventBinder implements IEventBinder<DynamicListFragment> {


  @Override
  public UnBinder binding(final DynamicListFragment paramTarget) {
    UnBinder unBinder = new UnBinder();
    // Each callback rechecks this reference before delivering, so a collected fragment simply
    // stops receiving events.
    final WeakReference<DynamicListFragment> fragmentRef =  new WeakReference(paramTarget);


    unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"start_do_pay_with_tcoin_callback"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Boolean>() {

      @Override
      public void call(Boolean aBoolean) {
        if (fragmentRef.get() != null){
          fragmentRef.get().onPayWithTcoinCallback(aBoolean);
        }
      }
    }));

    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"add_recommend_user"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
      @Override
      public void call(String aBoolean) {
        if (fragmentRef.get() != null){
          fragmentRef.get().onRecommendUserAdded(aBoolean);
        }
      }
    }));

    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"remove_recommend_user"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
      @Override
      public void call(String aBoolean) {

        if (fragmentRef.get() != null){
          fragmentRef.get().onRecommendUserRemoved(aBoolean);
        }
      }
    }));
    // The caller owns this handle; until it is unbound, all three subscriptions stay active.
    return unBinder;
  }
}
