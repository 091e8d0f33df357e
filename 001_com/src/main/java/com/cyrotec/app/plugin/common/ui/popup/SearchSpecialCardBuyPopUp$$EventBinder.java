/*
 * Subscribes a popup to the "pay_succ_notify_weex" Map event and forwards each event to its
 * onPaySuccessResult; the returned UnBinder is what the popup later unbinds.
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

public final class SearchSpecialCardBuyPopUp$$EventBinder implements IEventBinder<SearchSpecialCardBuyPopUp> {
    @Override
    public UnBinder binding(final SearchSpecialCardBuyPopUp obj) {
        final UnBinder unBinder = new UnBinder();
        // The subscription holds only a weak reference, so it does not keep the popup alive, and
        // events arriving after collection are dropped. Schedulers.immediate runs the callback on
        // the posting thread.
        final WeakReference<SearchSpecialCardBuyPopUp> weakRef = new WeakReference<>(obj);

        unBinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex").observeOn(Schedulers.immediate()).subscribe(new Action1<Map>() {
            @Override
            public void call(Map ymtEvent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakRef.get() != null) {
                    weakRef.get().onPaySuccessResult((Map<String, Object>) ymtEvent);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
