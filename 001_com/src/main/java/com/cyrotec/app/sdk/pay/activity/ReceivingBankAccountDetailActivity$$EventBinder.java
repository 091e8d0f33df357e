/*
 * Subscribes a ReceivingBankAccountDetailActivity to Integer events tagged "showOcrNetworkStatus"
 * on the RxEvents bus and forwards each value to its onOcrNetworkStatus. The activity is reached
 * only through a weak reference, so the subscription does not keep it alive. The subscription goes
 * into the returned UnBinder, which is what the caller holds to release it.
 */
package com.cyrotec.app.sdk.pay.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ReceivingBankAccountDetailActivity$$EventBinder implements IEventBinder {

  @Override
  public UnBinder binding(Object boundTarget) {
    final ReceivingBankAccountDetailActivity target = (ReceivingBankAccountDetailActivity) boundTarget;
    UnBinder subscriberList = new UnBinder();
    // Once the activity has been collected, get() returns null and later events are dropped.
    final WeakReference activityRef = new WeakReference<>(target);
    String[] tags = {"showOcrNetworkStatus"};
    // Schedulers.immediate() runs the handler on the thread that posts the event, so the
    // activity's dialog calls happen on that thread.
    subscriberList.add(RxEvents.getInstance().asObservable(Integer.class, tags).observeOn(Schedulers.immediate()).subscribe(new Action1<Integer>() {

      // Delivers the event to the activity if it is still alive
      public void deliver(Integer integer) {
        NBSRunnableInstrumentation.preRunMethod(this);
        ReceivingBankAccountDetailActivity activity = (ReceivingBankAccountDetailActivity) activityRef.get();
        if (activity != null) {
          activity.onOcrNetworkStatus(integer);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(Integer integer) {
        // call() and deliver() each record their own pre/suf markers, so one event produces nested
        // instrumentation entries.
        NBSRunnableInstrumentation.preRunMethod(this);
        deliver(integer);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return subscriberList;
  }
}
