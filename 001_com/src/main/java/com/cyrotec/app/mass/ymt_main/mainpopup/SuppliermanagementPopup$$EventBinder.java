/*
 * Connects a SuppliermanagementPopup to the RxEvents bus: every String event posted with the
 * "supplierManagementShow" tag calls the target's onSupplierManagementShow. The returned UnBinder
 * owns the subscription, and unbinding it stops delivery.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SuppliermanagementPopup$$EventBinder implements IEventBinder<SuppliermanagementPopup> {
    @Override
    public UnBinder binding(final SuppliermanagementPopup target) {
        UnBinder unBinder = new UnBinder();

        // A weak reference keeps the subscription from holding the popup in memory; once the popup
        // is collected, incoming events are silently dropped.
        final WeakReference<SuppliermanagementPopup> popupRef = new WeakReference<SuppliermanagementPopup>(target);

        // Schedulers.immediate() runs the handler on whichever thread posts the event, with no hop
        // to another thread.
        unBinder.add(RxEvents.getInstance()
                .asObservable(String.class, new String[]{"supplierManagementShow"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String tag) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (popupRef.get() != null) {
                            popupRef.get().onSupplierManagementShow(tag);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return unBinder;
    }
}
