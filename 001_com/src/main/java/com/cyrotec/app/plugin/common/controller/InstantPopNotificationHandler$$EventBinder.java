/*
 * Connects an InstantPopNotificationHandler to the event bus: binding subscribes to Intent events
 * tagged action_popUp, forwards each to the handler's onEvent, and returns an UnBinder holding the
 * subscription. The handler is reached through a weak reference, so the subscription does not keep
 * it alive, and once it is collected, events are dropped.
 */
package com.cyrotec.app.plugin.common.controller;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class InstantPopNotificationHandler$$EventBinder implements IEventBinder<InstantPopNotificationHandler> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public UnBinder binding(final InstantPopNotificationHandler target) {
        UnBinder binder = new UnBinder();
        final WeakReference handlerRef = new WeakReference(target);
        // Schedulers.immediate runs the callback on whichever thread emits the event; call and
        // onIntentReceived each wrap their work in instrumentation hooks.
        binder.add(RxEvents.getInstance().asObservable(Intent.class, new String[]{"action_popUp"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Intent>() {
            public void onIntentReceived(Intent intent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (handlerRef.get() != null)
                    ((InstantPopNotificationHandler) handlerRef.get()).onEvent(intent);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Intent o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onIntentReceived(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
