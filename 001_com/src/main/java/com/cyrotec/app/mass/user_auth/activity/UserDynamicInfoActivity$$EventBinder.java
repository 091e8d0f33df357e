/*
 * Subscribes a UserDynamicInfoActivity to the String event tagged
 * "start_do_pay_with_tcoin_callback" on the RxEvents bus and forwards each payload to its
 * onPayWithTcoinCallback. The activity is reached only through a weak reference, so the
 * subscription alone does not keep it alive, and nothing happens once it has been collected. The
 * returned UnBinder holds the subscription so the activity can cancel it later.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UserDynamicInfoActivity$$EventBinder implements IEventBinder<UserDynamicInfoActivity>{
    @Override
    public UnBinder binding(UserDynamicInfoActivity subscriber) {
        UnBinder unbinder = new UnBinder();
        final WeakReference<UserDynamicInfoActivity> activityRef = new WeakReference(subscriber);

         // Schedulers.immediate() runs the handler on whatever thread posts the event; nothing
         // here moves it to the main thread.
         unbinder.add(RxEvents.getInstance().asObservable(String.class, "start_do_pay_with_tcoin_callback")
         .observeOn(Schedulers.immediate())
         .subscribe(new Action1<String>() {
             public void handlePayCallback(String data) {
                 NBSRunnableInstrumentation.preRunMethod(this);
                 if (activityRef.get() != null)
                     activityRef.get().onPayWithTcoinCallback(data);
                 NBSRunnableInstrumentation.sufRunMethod(this);
             }
             @Override
             public void call(String t) {
                 NBSRunnableInstrumentation.preRunMethod(this);
                 handlePayCallback(t);
                 NBSRunnableInstrumentation.sufRunMethod(this);
             }
         }));
        return unbinder;
    }
}
