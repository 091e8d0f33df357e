/*
 * Subscribes a MainPageTenBillionView to HashMap events tagged "dynamic_data_change" or
 * "dynamic_data_change_cache" and delivers each one on the Android main thread to its
 * getDynamicData method. The returned UnBinder holds the subscription so the caller can release
 * it.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final public class MainPageTenBillionView$$EventBinder implements IEventBinder<MainPageTenBillionView> {
    @Override
    public UnBinder binding(MainPageTenBillionView target) {
        UnBinder unBinder = new UnBinder();
        // Holds the view only weakly, so a live subscription does not keep a detached view in
        // memory. Events that arrive after the view is collected are dropped by the null check
        // below.
        WeakReference objWeak = new WeakReference(target);
        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change", "dynamic_data_change_cache")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HashMap>() {
                    public void onEvent(HashMap p0) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (objWeak.get() != null) {
                            ((MainPageTenBillionView) objWeak.get()).getDynamicData(p0);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    // Rx invokes call for each event, and call forwards to onEvent.
                    @Override
                    public void call(HashMap p0) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        onEvent(p0);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return unBinder;
    }
}
