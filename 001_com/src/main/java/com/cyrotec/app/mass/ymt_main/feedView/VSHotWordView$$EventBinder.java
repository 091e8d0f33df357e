/*
 * Subscribes a VSHotWordView to HashMap events tagged "vs_dynamic_data_change" on the shared
 * RxEvents bus, observed on the Android main thread. It returns an UnBinder holding that one
 * subscription so the view can cancel it later. The view is reached only through a WeakReference,
 * so the subscription does not keep it alive. Each event goes through call, then onEvent, which
 * hands the map to getDynamicData.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class VSHotWordView$$EventBinder implements IEventBinder<VSHotWordView> {
    @Override
    public UnBinder binding(final VSHotWordView target) {
        UnBinder binder = new UnBinder();
        final WeakReference weakTarget = new WeakReference(target);
        String[] tags = new String[]{"vs_dynamic_data_change"};
        binder.add(RxEvents.getInstance().asObservable(HashMap.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {
            public void onEvent(HashMap map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                VSHotWordView view = (VSHotWordView) weakTarget.get();
                // Once the view has been collected, the event is dropped without error.
                if (view != null) {
                    view.getDynamicData(map);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(HashMap map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(map);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
