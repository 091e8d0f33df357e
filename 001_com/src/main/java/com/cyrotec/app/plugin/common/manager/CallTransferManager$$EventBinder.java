/*
 * Subscribes a CallTransferManager to Intent events posted on the RxEvents bus under the
 * "action_callTransferManager" tag and forwards each one to its onEvent method. The host is held
 * only through a weak reference, so the subscription does not keep it alive, and the returned
 * UnBinder carries the subscription so the caller can release it.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class CallTransferManager$$EventBinder implements IEventBinder<CallTransferManager> {

    @Override
    public UnBinder binding(final CallTransferManager host) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<CallTransferManager> reference = new WeakReference<>(host);

        // Schedulers.immediate() keeps delivery on the thread that posts the event, so onEvent
        // runs during the post.
        unBinder.add(RxEvents.getInstance().asObservable(Intent.class, "action_callTransferManager")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent args) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Null once the host has been garbage-collected, in which case the event
                        // is dropped.
                        CallTransferManager manager = reference.get();
                        if (manager != null) {
                            manager.onEvent(args);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return unBinder;
    }
}
