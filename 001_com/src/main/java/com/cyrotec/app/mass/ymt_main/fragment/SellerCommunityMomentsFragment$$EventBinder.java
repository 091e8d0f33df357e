/*
 * Subscribes a fragment to the "notify_moments_refresh" String event on RxEvents and forwards each
 * event to its onMomentsRefresh, holding the fragment only through a weak reference; the returned
 * UnBinder ends the subscription.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SellerCommunityMomentsFragment$$EventBinder implements IEventBinder<SellerCommunityMomentsFragment> {
    @Override
    public UnBinder binding(SellerCommunityMomentsFragment target) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<SellerCommunityMomentsFragment> weak = new WeakReference<>(target);

        // Schedulers.immediate() runs the handler on whatever thread posts the event, not on a
        // dedicated one.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"notify_moments_refresh"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object param) {
                // A cleared reference means the fragment was collected, so the event is dropped.
                if (weak.get() != null)
                    weak.get().onMomentsRefresh((java.lang.String) param);
            }
        }));
        return unBinder;
    }
}
