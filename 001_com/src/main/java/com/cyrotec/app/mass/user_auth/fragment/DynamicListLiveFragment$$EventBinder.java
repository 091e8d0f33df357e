/*
 * Subscribes a fragment to three tagged events on the RxEvents bus and forwards each event to the
 * matching handler method on that fragment. The fragment is held only weakly, so a live
 * subscription does not keep it reachable. An event that arrives after the fragment has been
 * collected is dropped. All three subscriptions go into one UnBinder, which is returned to the
 * caller to release later.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class DynamicListLiveFragment$$EventBinder implements IEventBinder<DynamicListLiveFragment> {

    @Override
    public UnBinder binding(final DynamicListLiveFragment targetInstance) {
        UnBinder binder = new UnBinder();

        // Each of the three subscribers reads the fragment through this reference rather than
        // through targetInstance.
        final WeakReference<DynamicListLiveFragment> weakFragment;
        weakFragment = new WeakReference<>(targetInstance);


        {
            // Schedulers.immediate() makes the handler run on whichever thread posts the event; it
            // does not switch to the main thread.
            Subscription subscription = RxEvents.getInstance().asObservable(Boolean.class, "start_do_pay_with_tcoin_callback")
                    .observeOn(Schedulers.immediate()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            // A null result means the fragment has been collected, so the event is
                            // ignored.
                            if (weakFragment.get() != null) {
                                weakFragment.get().onPayCallback(b);
                            }
                        }
                    });
            // The subscription is added to the binder so that one unbind releases it together with
            // the other two.
            binder.add(subscription);
        }


        {
            Subscription subscription = RxEvents.getInstance().asObservable(String.class, "add_recommend_user")
                    .observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (weakFragment.get() != null) {
                                weakFragment.get().onAddRecommendUser(s);
                            }
                        }
                    });
            binder.add(subscription);
        }


        {
            Subscription subscription = RxEvents.getInstance().asObservable(String.class, "remove_recommend_user")
                    .observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (weakFragment.get() != null) {
                                weakFragment.get().onRemoveRecommendUser(s);
                            }
                        }
                    });
            binder.add(subscription);
        }


        return binder;
    }
}
