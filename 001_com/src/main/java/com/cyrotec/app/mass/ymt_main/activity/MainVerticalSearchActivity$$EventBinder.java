/*
 * Subscribes a MainVerticalSearchActivity to Integer events tagged "vs_switch" on the RxEvents
 * bus. Each event is delivered on the Android main thread to onSwitchEvent. The returned UnBinder
 * holds the subscription so the caller can cancel it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainVerticalSearchActivity$$EventBinder implements IEventBinder<MainVerticalSearchActivity> {
    @Override
    public UnBinder binding(final MainVerticalSearchActivity source) {
        UnBinder un = new UnBinder();
        // The activity is held weakly so the subscription does not keep it alive; events that
        // arrive after it is collected are dropped by the null check.
        final WeakReference activityRef = new WeakReference(source);
        un.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"vs_switch"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void accept(Integer p0) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null)
                    ((MainVerticalSearchActivity)activityRef.get()).onSwitchEvent(p0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object args0) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The untyped Action1 entry point casts the payload and forwards it to the typed
                // accept.
                accept((Integer)args0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return un;
    }
}
