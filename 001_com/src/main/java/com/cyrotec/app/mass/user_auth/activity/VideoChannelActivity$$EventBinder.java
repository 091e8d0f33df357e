/*
 * Subscribes a VideoChannelActivity to two string events on the shared RxEvents bus,
 * action_show_comment and action_dismiss_loading, and returns both subscriptions in one UnBinder.
 * Each handler reaches the activity only through a WeakReference, so the subscription does not
 * keep the activity reachable. observeOn(Schedulers.immediate()) runs each handler on whichever
 * thread emits the event, and every call sits between instrumentation pre- and post-run hooks.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class VideoChannelActivity$$EventBinder
        implements IEventBinder<VideoChannelActivity> {
    @Override
    public UnBinder binding(final VideoChannelActivity context) {
        final UnBinder binder = new UnBinder();
        final WeakReference<VideoChannelActivity> ref = new WeakReference<VideoChannelActivity>(context);
        binder.add(RxEvents.getInstance().asObservable(String.class, "action_show_comment").observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String params) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // A null referent means the activity has been collected, so the event is
                        // skipped instead of delivered.
                        if (ref.get() != null) {
                            ref.get().onShowComment(params);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        binder.add(RxEvents.getInstance().asObservable(String.class, "action_dismiss_loading").observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String params) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (ref.get() != null) {
                            ref.get().onDismissLoading(params);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return binder;
    }
}
