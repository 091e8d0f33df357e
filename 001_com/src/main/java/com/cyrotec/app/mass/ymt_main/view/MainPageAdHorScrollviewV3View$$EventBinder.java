/*
 * Subscribes a view to the event bus so that each MainPageDataPageStructEntity posted under the
 * "dynamic_data" tag reaches MainPageAdHorScrollviewV3View.getDynamicData on the Android main
 * thread. The view is held only through a weak reference, and the subscription is returned inside
 * an UnBinder that the view unbinds when it stops wanting events.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageAdHorScrollviewV3View$$EventBinder implements IEventBinder<MainPageAdHorScrollviewV3View> {

    @Override
    public UnBinder binding(MainPageAdHorScrollviewV3View target) {
        final UnBinder binder = new UnBinder();
        // Holding the target weakly keeps the bus subscription from keeping the view alive; events
        // that arrive after the view is collected are dropped by the null check below.
        final WeakReference<MainPageAdHorScrollviewV3View> viewRef = new WeakReference<>(target);
        // observeOn moves delivery to the main thread, which the view's rendering needs because it
        // creates and adds child views.
        Subscription subscription = RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, "dynamic_data").
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageDataPageStructEntity>() {

            public void onEntityReceived(MainPageDataPageStructEntity event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Skips delivery once the view has been garbage collected.
                if (viewRef.get() != null) {
                    viewRef.get().getDynamicData(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            // RxJava entry point for each event; it brackets the real handler in the same
            // instrumentation hooks that onEntityReceived uses.
            @Override
            public void call(MainPageDataPageStructEntity event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEntityReceived(event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        binder.add(subscription);
        return binder;
    }
}
