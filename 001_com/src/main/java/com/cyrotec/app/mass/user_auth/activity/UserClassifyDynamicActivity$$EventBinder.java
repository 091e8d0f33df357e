/*
 * Subscribes an activity to two string events on the shared RxEvents bus, tagged "i_know" and
 * "write_on_phone", and forwards each one to the matching handler method on that activity. Both
 * subscriptions go into one UnBinder, which binding returns to the caller. The activity is reached
 * only through a WeakReference, so the subscriptions do not keep it alive, and events that arrive
 * after it has been collected are dropped. Schedulers.immediate() runs each handler on the thread
 * that emits the event, and NBS instrumentation calls bracket every callback.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UserClassifyDynamicActivity$$EventBinder implements IEventBinder<UserClassifyDynamicActivity> {
    @Override
    public UnBinder binding(final UserClassifyDynamicActivity instance) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<UserClassifyDynamicActivity> weakReference = new WeakReference<>(instance);

        unBinder.add(RxEvents.getInstance().asObservable(String.class, "i_know")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String tag) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakReference.get() != null) {
                            weakReference.get().onIKnowEvent(tag);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        unBinder.add(RxEvents.getInstance().asObservable(String.class, "write_on_phone")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String tag) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakReference.get() != null) {
                            weakReference.get().onWriteOnPhoneEvent(tag);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return unBinder;
    }
}
