/*
 * Connects a HeadLineActivity to four event-bus streams, so that an event posted under one of its
 * tags calls the matching handler method. Three tags come from the activity's constants and one is
 * the literal "action_set_unread_num". Every subscription goes into a single UnBinder, which the
 * caller gets back and must use to release them. The callbacks reach the activity only through a
 * WeakReference, so an event that arrives after the activity has been collected is dropped.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class HeadLineActivity$$EventBinder implements IEventBinder<HeadLineActivity> {
    @Override
    public UnBinder binding(HeadLineActivity activity) {
        final UnBinder unBinder = new UnBinder();
        // The subscribers capture only this reference, not the activity itself, so the open
        // subscriptions do not keep the activity reachable; each callback casts the result of
        // get() back to HeadLineActivity.
        final WeakReference activityRef = new WeakReference(activity);
        // Schedulers.immediate() adds no thread hop: each handler runs on whatever thread posts
        // the event, so any view work the handler does depends on the poster's thread.
        unBinder.add(RxEvents.getInstance().asObservable(PublishActionEntity.class, HeadLineActivity.INIT_PUBLISH_BUTTON_ACTION)
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<PublishActionEntity>() {
                    @Override
                    public void call(PublishActionEntity event) {
                            // The pre and post calls bracket the handler for the instrumentation
                            // agent and have no effect on the dispatch itself.
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // get() returns null once the activity has been collected, and the
                            // event is then ignored.
                            if (activityRef.get() != null) {
                                ((HeadLineActivity) activityRef.get()).onPublishAction(event);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );
        unBinder.add(RxEvents.getInstance().asObservable(PublishActionEntity.class, HeadLineActivity.INIT_HOT_SPOT_ACTION)
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<PublishActionEntity>() {
                    @Override
                    public void call(PublishActionEntity event) {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (activityRef.get() != null) {
                                ((HeadLineActivity) activityRef.get()).onHotSpotAction(event);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );
        unBinder.add(RxEvents.getInstance().asObservable(String.class, HeadLineActivity.CANCEL_RED_ACTION)
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String event) {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (activityRef.get() != null) {
                                ((HeadLineActivity) activityRef.get()).onCancelRedDot(event);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );
        // This tag must stay equal to the @Receive tag on onUnreadNumReceived; the Integer payload
        // is passed on unchanged, including null.
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "action_set_unread_num")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer event) {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (activityRef.get() != null) {
                                ((HeadLineActivity) activityRef.get()).onUnreadNumReceived(event);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                })
        );
        // The caller owns the UnBinder, and the four subscriptions stay live until it is used to
        // unbind them.
        return unBinder;
    }
}
