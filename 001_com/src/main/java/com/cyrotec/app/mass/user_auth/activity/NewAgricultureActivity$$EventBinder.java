/*
 * Forwards every "publishing_switch_tab" event from the shared RxEvents bus to
 * NewAgricultureActivity.onPublishingSwitchTab on the Android main thread. The activity is held
 * only through a weak reference. The returned UnBinder owns the subscription, and the caller must
 * unbind it to stop delivery.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class NewAgricultureActivity$$EventBinder implements IEventBinder<NewAgricultureActivity> {
    @Override public UnBinder binding(NewAgricultureActivity target) {
        UnBinder unBinder = new UnBinder();
        // A weak reference keeps the subscription from holding the activity alive after it is
        // finished.
        WeakReference targetRef = new WeakReference<NewAgricultureActivity>(target);
        unBinder.add(RxEvents.getInstance()
            .asObservable(Object.class, new String[]{"publishing_switch_tab"})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<Object>() {
                    @Override public void call(Object o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // The reference is read on each event; if it returns null the activity has
                        // been collected and the event is dropped.
                        if (targetRef.get() != null) {
                            ((NewAgricultureActivity) targetRef.get()).onPublishingSwitchTab(o);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }}
        ));
        return unBinder;
    }
}
