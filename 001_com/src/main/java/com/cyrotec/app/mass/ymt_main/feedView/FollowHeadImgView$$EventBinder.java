/*
 * Subscribes a FollowHeadImgView to String events tagged refreshMessage and forwards each one to
 * its doAddUserFromPhoneBook. The view is held only through a weak reference, so the subscription
 * does not keep it reachable. The returned UnBinder holds the subscription for later cancellation.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FollowHeadImgView$$EventBinder implements IEventBinder<FollowHeadImgView> {
    @Override
    public UnBinder binding(FollowHeadImgView target) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<FollowHeadImgView> ref = new WeakReference<>(target);
        Observable<String> observable0 = RxEvents.getInstance().asObservable(String.class, new String[]{"refreshMessage"});
        // Schedulers.immediate() runs the callback on whichever thread emits the event, unlike the
        // main-thread delivery used for FollowCardView.
        unBinder.add(observable0.observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().doAddUserFromPhoneBook(s);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
