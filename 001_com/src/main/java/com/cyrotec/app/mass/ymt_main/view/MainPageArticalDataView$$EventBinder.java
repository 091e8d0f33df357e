/*
 * Connects a MainPageArticalDataView to the event bus, so each MainPageDataPageStructEntity posted
 * under "dynamic_data" is observed on the main thread and forwarded to the view's getDynamicData.
 * The subscription is wrapped in an UnBinder and returned to the caller, which the view keeps and
 * unbinds when it loses window focus.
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

public final class MainPageArticalDataView$$EventBinder implements IEventBinder<MainPageArticalDataView> {

    @Override
    public UnBinder binding(MainPageArticalDataView target) {
        final UnBinder binder = new UnBinder();
        // The weak reference lets the view be collected while it is still subscribed; events for a
        // collected view are ignored.
        final WeakReference<MainPageArticalDataView> viewRef = new WeakReference<>(target);
        // Delivery moves to the main thread because the handler updates the grid's adapter.
        Subscription subscription = RxEvents.getInstance().
                asObservable(MainPageDataPageStructEntity.class,
                        "dynamic_data").observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<MainPageDataPageStructEntity>() {

                    public void onEntityReceived(MainPageDataPageStructEntity event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (viewRef.get() != null) {
                            viewRef.get().getDynamicData(event);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    // RxJava calls this for each event; instrumentation hooks bracket both this
                    // call and the inner handler.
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
