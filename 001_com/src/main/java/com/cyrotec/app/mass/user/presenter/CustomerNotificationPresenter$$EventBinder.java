/*
 * Connects a CustomerNotificationPresenter to the "sendMsgOnNet" Boolean event, so that each event
 * is delivered to its onSendMsgOnNet on the Android main thread. The returned UnBinder holds the
 * subscription, and unbinding it stops delivery.
 */
package com.cyrotec.app.mass.user.presenter;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class CustomerNotificationPresenter$$EventBinder implements IEventBinder<CustomerNotificationPresenter> {
    @Override
    public UnBinder binding(final CustomerNotificationPresenter target) {
        UnBinder binder = new UnBinder();
        // Holding the presenter only weakly means the subscription does not keep it reachable.
        // Once the presenter is collected, events are dropped by the null check below.
        final WeakReference<CustomerNotificationPresenter> tempTarget = new WeakReference<>(target);
        binder.add(RxEvents.getInstance().asObservable(Boolean.class, "sendMsgOnNet").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void handleEvent(Boolean x0) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (tempTarget.get() != null) {
                    tempTarget.get().onSendMsgOnNet(x0);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
            @Override
            public  void call(Object obj){
                NBSRunnableInstrumentation.preRunMethod(this);
                handleEvent((Boolean) obj);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
