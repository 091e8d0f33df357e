/*
 * Binds a SmallCountPayPopUp to the app's RxEvents bus. Each Map event tagged pay_succ_notify_weex
 * is delivered to the popup's onPaySuccessResult on the posting thread, through the immediate
 * scheduler. The popup is held only through a WeakReference, so the subscription alone does not
 * keep it reachable. The returned UnBinder owns the subscription until the popup's dismiss unbinds
 * it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SmallCountPayPopUp$$EventBinder implements IEventBinder<SmallCountPayPopUp> {
    @Override
    public UnBinder binding(SmallCountPayPopUp popUp) {
        UnBinder binder = new UnBinder();
        final WeakReference ref = new WeakReference<SmallCountPayPopUp>(popUp);
        binder.add(RxEvents.getInstance().asObservable(Map.class,
        //tag
        new String[]{"pay_succ_notify_weex"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Map>() {
            public void handlePayResult(Map data) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // If the popup has already been garbage collected, the event is dropped.
                SmallCountPayPopUp target = (SmallCountPayPopUp) ref.get();
                if (target != null) {
                    target.onPaySuccessResult(data);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
            @Override
            public void call(Map map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                handlePayResult(map);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
