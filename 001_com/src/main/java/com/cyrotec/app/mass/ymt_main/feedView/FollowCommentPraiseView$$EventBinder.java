/*
 * Subscribes a FollowCommentPraiseView to Boolean events tagged "hide_pop_layout" on the RxEvents
 * bus and forwards each one to the view's onHidePop method. The returned UnBinder holds the
 * subscription, so unbinding it stops delivery, and the view is reached only through a weak
 * reference.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("all")
public final class FollowCommentPraiseView$$EventBinder implements IEventBinder<FollowCommentPraiseView> {

    @Override
    public UnBinder binding(FollowCommentPraiseView host) {

        UnBinder unBinder = new UnBinder();
        final WeakReference ref = new WeakReference(host);
        String tag;


        tag = "hide_pop_layout";
        unBinder.add(RxEvents.getInstance()
                .asObservable(Boolean.class, tag)
                        .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Boolean>() {
                                   @Override
                                   public void call(Boolean p0) {
                                       NBSRunnableInstrumentation.preRunMethod(this);
                                       // An event that arrives after the view has been collected
                                       // is dropped without calling anything.
                                       if (ref.get() != null) {
                                           ((FollowCommentPraiseView)ref.get()).onHidePop(p0);
                                       }
                                       NBSRunnableInstrumentation.sufRunMethod(this);
                                   }
                               }

                ));


        return unBinder;
    }
}
