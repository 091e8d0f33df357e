/*
 * Subscribes a QuotationView to Integer events posted under GIF_FEED_TAG and passes each one, on
 * the Android main thread, to its gifHandler. The host is reached only through a weak reference,
 * so the subscription holds no strong reference to the view. The returned UnBinder owns the
 * subscription and stops delivery once unbound.
 */
package com.cyrotec.app.mass.supply.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class QuotationView$$EventBinder implements IEventBinder<QuotationView> {

    @Override
    public UnBinder binding(QuotationView host) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<QuotationView> ref = new WeakReference<>(host);

        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, QuotationView.GIF_FEED_TAG)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer index) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        QuotationView p = ref.get();
                        // The reference is empty once the view has been garbage-collected, and the
                        // event is then dropped.
                        if (p != null) {
                            p.gifHandler(index);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );

        return unBinder;
    }

}
