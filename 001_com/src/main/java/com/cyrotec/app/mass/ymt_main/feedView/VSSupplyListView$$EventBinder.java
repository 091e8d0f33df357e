/*
 * Subscribes a VSSupplyListView to Integer events tagged "vs_switch" on the shared RxEvents bus,
 * observed on the Android main thread. It returns an UnBinder holding the subscription so it can
 * be cancelled later. The view is kept only through a WeakReference, so events that arrive after
 * it is collected are dropped. Otherwise each index reaches onTabIndex through call and onEvent.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class VSSupplyListView$$EventBinder implements IEventBinder<VSSupplyListView> {
    @Override
    public UnBinder binding(final VSSupplyListView target) {
        UnBinder binder = new UnBinder();
        final WeakReference weakTarget = new WeakReference(target);
        String[] tags = new String[]{"vs_switch"};
        binder.add(RxEvents.getInstance().asObservable(Integer.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            public void onEvent(Integer index) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakTarget.get() != null) {
                    ((VSSupplyListView)weakTarget.get()).onTabIndex(index);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Integer index) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(index);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
