/*
 * Subscribes a NewsInteractFragment to pay success events tagged pay_succ_notify_weex and returns
 * an UnBinder holding that subscription. The fragment keeps the UnBinder and releases it in
 * onDestroy. Each event's Map is passed on to the fragment's onPaySuccess.
 */
package com.cyrotec.app.mass.user.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class NewsInteractFragment$$EventBinder implements IEventBinder<NewsInteractFragment> {
    @Override
    public UnBinder binding(final NewsInteractFragment target) {
        UnBinder subscriptions = new UnBinder();
        // Only a weak reference is captured, so the subscription does not keep the fragment alive;
        // once the fragment is collected, events are dropped.
        final WeakReference<NewsInteractFragment> fragmentRef = new WeakReference(target);
        // Schedulers.immediate delivers each event on the thread that posts it.
        subscriptions.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"pay_succ_notify_weex"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Map>() {
            void dispatchPayNotify(Map map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (fragmentRef.get() != null) {
                    fragmentRef.get().onPaySuccess(map);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Map map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatchPayNotify(map);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

        }));
        return subscriptions;
    }

}
