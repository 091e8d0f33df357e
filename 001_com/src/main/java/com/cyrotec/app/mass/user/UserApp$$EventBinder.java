/*
 * Subscribes a UserApp instance to the "action_deletePublishVideo" Intent event on the RxEvents
 * bus and returns an UnBinder holding that one subscription. The app is held only through a
 * WeakReference, so the subscription does not keep it reachable, and events are observed on the io
 * scheduler before being forwarded to onDeletePublishVideo.
 */
package com.cyrotec.app.mass.user;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UserApp$$EventBinder implements IEventBinder<UserApp> {
    @Override
    public UnBinder binding(final UserApp obj) {
        UnBinder unBinder = new UnBinder();
        final WeakReference weakReference = new WeakReference(obj);
        unBinder.add(RxEvents.getInstance().asObservable(Intent.class, "action_deletePublishVideo").observeOn(Schedulers.io()).subscribe(new Action1() {
            public void handleIntent(Intent intent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // If the UserApp has already been collected, the event is dropped without any call
                // or result.
                if (weakReference.get() != null) {
                    ((UserApp) weakReference.get()).onDeletePublishVideo(intent);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The bus hands over a plain Object, so it is cast to Intent here; a non-Intent
                // event would fail this cast.
                handleIntent((Intent) event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
