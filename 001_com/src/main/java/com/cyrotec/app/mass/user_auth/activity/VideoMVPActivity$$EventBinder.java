/*
 * Subscribes a target activity to two string events on the shared event bus, one per tag, and
 * routes each event to a handler on that activity. The activity is reached only through a weak
 * reference, so the subscriptions do not keep it reachable, and each callback does nothing once it
 * has been collected. Both subscriptions go into the returned UnBinder, which ends them together.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class VideoMVPActivity$$EventBinder implements IEventBinder<VideoMVPActivity> {

    @Override
    public UnBinder binding(final VideoMVPActivity target) {
        UnBinder result = new UnBinder();
        final WeakReference<VideoMVPActivity> activityRef = new WeakReference<>(target);
        // Schedulers.immediate() runs the callback on the thread that posts the event, with no
        // thread switch.
        result.add(RxEvents.getInstance().asObservable(String.class, new String[]{"action_show_comment"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null) {
                    activityRef.get().onShowComment(result);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        result.add(RxEvents.getInstance().asObservable(String.class, new String[]{"action_dismiss_loading"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null) {
                    activityRef.get().hideLoading(result);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return result;
    }
}
