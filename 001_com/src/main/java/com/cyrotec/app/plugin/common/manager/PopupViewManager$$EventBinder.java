/*
 * Connects a PopupViewManager to String events tagged "SHOW_COMMON_POUP" on the RxEvents bus and
 * delivers each one to onPopup. The manager is held weakly, so it can be garbage-collected, and
 * events arriving after that are ignored. The returned UnBinder owns the subscription.
 */
package com.cyrotec.app.plugin.common.manager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class PopupViewManager$$EventBinder implements IEventBinder<PopupViewManager> {
    @Override
    public UnBinder binding(final PopupViewManager target) {
        UnBinder unBinder = new UnBinder();
        final WeakReference weakRef = new WeakReference(target);
        // Delivery is moved to the Android main thread, whatever thread posted the event.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"SHOW_COMMON_POUP"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            public void dispatch(String event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                PopupViewManager popupViewManager = (PopupViewManager) weakRef.get();
                if (popupViewManager != null) {
                    popupViewManager.onPopup(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(String event) {
              NBSRunnableInstrumentation.preRunMethod(this);
        dispatch(event);
              NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
