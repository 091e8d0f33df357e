/*
 * Routes two string-tagged bus events to the activity for as long as the returned UnBinder is
 * kept. Each tag is subscribed on the shared RxEvents instance and cast to its payload type. The
 * payload is handed to the matching activity method on the posting thread. Every subscription is
 * added to one UnBinder, which the caller must unbind to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class BusinessCircleListActivity$$EventBinder implements IEventBinder<BusinessCircleListActivity> {
    @Override
    public UnBinder binding(final BusinessCircleListActivity target) {
        UnBinder unBinder = new UnBinder();
        // A weak reference keeps the subscriptions from holding the activity in memory; once it is
        // collected, events are dropped silently.
        final WeakReference<BusinessCircleListActivity> activityRef = new WeakReference<>(target);
        // Schedulers.immediate() runs the handler on the thread that posted the event, so callers
        // posting off the main thread reach the activity off it too.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"notify_moments_refresh"}).observeOn(Schedulers.immediate()).subscribe(new Action1() {
            public void handleEvent(String type) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null) {
                    activityRef.get().onMomentsRefresh(type);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object type) {
                NBSRunnableInstrumentation.preRunMethod(this);
                handleEvent((String) type);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"notify_weex_video_update"}).observeOn(Schedulers.immediate()).subscribe(new Action1() {
            public void handleEvent(Map map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null) {
                    activityRef.get().onWeexVideoUpdate((Map<String, Object>) map);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                handleEvent((Map) map);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
