/*
 * Subscribes a MainPageBBViewItem to the RxEvents bus so that HashMap events tagged
 * dynamic_data_change or dynamic_data_change_cache reach its getDynamicData on the Android main
 * thread. The returned UnBinder holds that single subscription.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageBBViewItem$$EventBinder implements IEventBinder<MainPageBBViewItem> {
  @Override
  public UnBinder binding(final MainPageBBViewItem t) {
    UnBinder subscriptions = new UnBinder();
    // The weak reference lets the view be collected while still subscribed; after that, events are
    // silently dropped.
    final WeakReference<MainPageBBViewItem> weakRef = new WeakReference<MainPageBBViewItem>(t);
    subscriptions.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change", "dynamic_data_change_cache")
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
          @Override
          public void call(HashMap arg0) {
            if (weakRef.get() != null) {
              weakRef.get().getDynamicData(arg0);
            }
          }
        }));
    return subscriptions;
  }
}
