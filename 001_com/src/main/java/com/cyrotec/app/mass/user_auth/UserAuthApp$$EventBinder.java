/*
 * Connects UserAuthApp to the RxEvents bus: binding subscribes onDeletePublishVideo to Intent
 * events tagged action_deletePublishVideo, delivered on Schedulers.io(). It returns an UnBinder
 * holding the subscription so the caller can release it.
 */
package com.cyrotec.app.mass.user_auth;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UserAuthApp$$EventBinder implements IEventBinder<UserAuthApp> {
    @Override
    public UnBinder binding(final UserAuthApp instance) {
        UnBinder unBinder = new UnBinder();
        // The subscription holds only this weak reference, so it does not keep the app reachable;
        // events arriving after collection are dropped.
        final WeakReference<UserAuthApp> appRef = new WeakReference<>(instance);
        unBinder.add(RxEvents.getInstance().asObservable(Intent.class, new String[]{"action_deletePublishVideo"}).observeOn(Schedulers.io()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (appRef.get() != null) appRef.get().onDeletePublishVideo(intent);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
