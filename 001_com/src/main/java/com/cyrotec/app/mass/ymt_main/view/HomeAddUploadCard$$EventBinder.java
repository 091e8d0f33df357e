/*
 * Routes two tagged bus events to a HomeAddUploadCard: String values posted under
 * "notify_publish_status" go to updatePublishData, and State values under "notify_upload_state" go
 * to notifyState. Both are delivered on the Android main thread. Both subscriptions are collected
 * in one UnBinder, which the caller keeps to release them later.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class HomeAddUploadCard$$EventBinder implements IEventBinder<HomeAddUploadCard> {
    @Override
    public UnBinder binding(final HomeAddUploadCard target) {
        UnBinder unbinder$ = new UnBinder();

        // The subscriptions hold the card only weakly, so the bus does not keep it reachable. Once
        // it is collected, later events are dropped by the null checks below.
        WeakReference<HomeAddUploadCard> cardRef = new WeakReference<>(target);
        // observeOn moves delivery to the main thread because the handlers change view visibility
        // and text.
        unbinder$.add(RxEvents.getInstance().<String>asObservable(String.class, new String[]{"notify_publish_status"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onEvent(String key) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (cardRef.get() != null) {
                    cardRef.get().updatePublishData(key);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object p1) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // call is the raw Action1 entry point. It casts to the type requested from
                // asObservable and delegates to onEvent between the instrumentation enter and exit
                // hooks.
                onEvent((String) p1);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        unbinder$.add(RxEvents.getInstance().<State>asObservable(State.class, new String[]{"notify_upload_state"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onEvent(State state) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (cardRef.get() != null) {
                    cardRef.get().notifyState(state);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object p1) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onEvent((State) p1);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // Holds both subscriptions, so one release on this UnBinder detaches the card from both
        // tags.
        return unbinder$;
    }
}
