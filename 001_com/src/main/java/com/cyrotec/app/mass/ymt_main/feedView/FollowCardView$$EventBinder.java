/*
 * Subscribes a FollowCardView to Boolean events tagged with the phone-book add result and forwards
 * each value to its doAddUserFromPhoneBook on the Android main thread. The view is held only
 * through a weak reference, so the subscription does not keep it reachable. The returned UnBinder
 * holds the subscription so the caller can cancel it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class FollowCardView$$EventBinder implements IEventBinder<FollowCardView> {
    @Override
    public UnBinder binding(FollowCardView target) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<FollowCardView> ref = new WeakReference<>(target);
        Observable<Boolean> observable0 = RxEvents.getInstance().asObservable(Boolean.class, new String[]{"com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT"});
        unBinder.add(observable0.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Events that arrive after the view has been collected are dropped without error.
                if (ref.get() != null) {
                    ref.get().doAddUserFromPhoneBook(s);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
