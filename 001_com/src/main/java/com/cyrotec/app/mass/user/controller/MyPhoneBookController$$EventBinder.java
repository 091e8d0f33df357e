/*
 * Wires MyPhoneBookController to six event tags on the app's RxEvents bus. binding subscribes one
 * action per tag and routes each payload to the matching controller handler. Four of the tags
 * carry Long payloads and two carry Intent payloads. The subscriptions hold the controller only
 * weakly, so the bus does not keep it alive, and any event that arrives after the controller is
 * collected is dropped. All six subscriptions go into the returned UnBinder.
 */
package com.cyrotec.app.mass.user.controller;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MyPhoneBookController$$EventBinder implements IEventBinder<MyPhoneBookController> {
    @Override
    public UnBinder binding(MyPhoneBookController host) {
        final UnBinder binder = new UnBinder();
        // The weak reference keeps the long-lived bus subscriptions from pinning the controller,
        // and each handler checks it before forwarding.
        final WeakReference<MyPhoneBookController> controllerRef = new WeakReference<>(host);
        // Schedulers.immediate() runs the handler on whichever thread posts the event, so the
        // controller method runs on the poster's thread and not on a background one.
        binder.add(RxEvents.getInstance().asObservable(Long.class, new String[]{"com.cyrotec.app.mass.phone_book_CHECK_IN_SYS_CONSTANT"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Long>() {
            // Forwards the Long payload to the check-in-sys-constant handler only while the
            // controller is still reachable, and otherwise ignores the event.
            public void onEvent(Long event) {
                // The pre and suf instrumentation calls bracket the body as a matched pair and
                // must stay paired if the body changes.
                NBSRunnableInstrumentation.preRunMethod(this);
                if (controllerRef.get() != null) {
                    controllerRef.get().onCheckInSysConstantReceived(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Long o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Same pattern for the call-phone tag, with the payload routed to onCallPhoneReceived.
        binder.add(RxEvents.getInstance().asObservable(Long.class, new String[]{"com.cyrotec.app.mass.phone_book_CALL_PHONE"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Long>() {
            public void onEvent(Long event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (controllerRef.get() != null) {
                    controllerRef.get().onCallPhoneReceived(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Long o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Check-in-phone-book events go to onCheckInPhoneBookReceived.
        binder.add(RxEvents.getInstance().asObservable(Long.class, new String[]{"com.cyrotec.app.mass.phone_book_CHECK_IN_PHONE_BOOK"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Long>() {
            public void onEvent(Long event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (controllerRef.get() != null) {
                    controllerRef.get().onCheckInPhoneBookReceived(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Long o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Remove events go to onRemovePhoneBookReceived with their Long payload.
        binder.add(RxEvents.getInstance().asObservable(Long.class, new String[]{"com.cyrotec.app.mass.phone_book_REMOVE_PHONE_BOOK"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Long>() {
            public void onEvent(Long event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (controllerRef.get() != null) {
                    controllerRef.get().onRemovePhoneBookReceived(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Long o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The add and batch-add subscriptions ask the bus for Intent payloads rather than Long,
        // and the Intent is passed unchanged to onAddPhoneBookReceived.
        binder.add(RxEvents.getInstance().asObservable(Intent.class, new String[]{"com.cyrotec.app.mass.phone_book_ADD_PHONE_BOOK"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Intent>() {
            public void onEvent(Intent event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (controllerRef.get() != null) {
                    controllerRef.get().onAddPhoneBookReceived(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Intent o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Batch adds likewise take an Intent and reach onBatchAddPhoneBookReceived.
        binder.add(RxEvents.getInstance().asObservable(Intent.class, new String[]{"com.cyrotec.app.mass.phone_book_BATCH_ADD_PHONE_BOOK"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Intent>() {
            public void onEvent(Intent event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (controllerRef.get() != null) {
                    controllerRef.get().onBatchAddPhoneBookReceived(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Intent o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Returned so that the caller can end all six subscriptions together.
        return binder;
    }
}
