/*
 * Subscribes a ScrollTab to two tagged Integer events on the RxEvents bus and returns both
 * subscriptions in one UnBinder, which the caller later releases. "seller_first_position" is
 * delivered on the main thread to onListScrollTo. "seller_update_tab" runs updateTab on whichever
 * thread posted it. The view is held only weakly, so the subscriptions do not keep it alive.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 将事件订阅转化为UnBinder
 */
public final class ScrollTab$$EventBinder implements IEventBinder<ScrollTab> {

  @Override
  public UnBinder binding(final ScrollTab host) {
    UnBinder unBinder = new UnBinder();
    // Both subscriptions share this weak reference; once the view is collected, events are dropped
    // until the UnBinder is released.
    final WeakReference<ScrollTab> mWeakReference = new WeakReference<>(host);
    unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "seller_first_position")
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer t) {
          NBSRunnableInstrumentation.preRunMethod(this);
          ScrollTab scrollTab = mWeakReference.get();
          // The null check covers events that arrive after the view has been garbage-collected.
          if(scrollTab != null) scrollTab.onListScrollTo(t);
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }));
    unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "seller_update_tab")
      .observeOn(Schedulers.immediate()).subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer t) {
          NBSRunnableInstrumentation.preRunMethod(this);
          ScrollTab scrollTab = mWeakReference.get();
          if(scrollTab != null) scrollTab.updateTab(t);
          NBSRunnableInstrumentation.sufRunMethod(this);
        }
      }));
    return unBinder;
  }
}
