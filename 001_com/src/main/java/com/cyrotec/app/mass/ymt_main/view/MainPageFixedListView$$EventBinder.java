/*
 * Subscribes a MainPageFixedListView to page-entity events tagged "dynamic_data" on the RxEvents
 * bus and forwards each one to its getDynamicData on the Android main thread. The returned
 * UnBinder holds the subscription and is how the caller cancels it.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageFixedListView$$EventBinder implements IEventBinder<MainPageFixedListView> {
    /**
     * Subscribes the host to "dynamic_data" events; the host is held weakly.
     */
    @Override
    public UnBinder binding(final MainPageFixedListView host) {
        UnBinder binder = new UnBinder();
        final WeakReference<MainPageFixedListView> mRef = new WeakReference<>(host);
        String[] tags = {"dynamic_data"};
        // observeOn moves delivery to the main thread, so getDynamicData can change views
        // directly.
        binder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {
            public void onDynamicData(MainPageDataPageStructEntity socketData) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Once the view has been collected, events are dropped instead of the subscription
                // keeping the view alive.
                if ((mRef.get()) != null) {
                    mRef.get().getDynamicData(socketData);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(MainPageDataPageStructEntity o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // call is the Rx entry point; it only wraps onDynamicData in the instrumentation
                // hooks.
                onDynamicData(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
