/*
 * Subscribes a MallBuySkuActivity to the RxEvents bus for String events tagged
 * start_do_pay_with_tcoin_callback. It returns an UnBinder that holds this one subscription, so
 * the caller can cancel it later.
 */
package com.cyrotec.app.mass.mall.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.Subscription;
import rx.schedulers.Schedulers;

public final class MallBuySkuActivity$$EventBinder implements IEventBinder<MallBuySkuActivity> {
    @Override
    public UnBinder binding(MallBuySkuActivity activity) {
        UnBinder unBinder = new UnBinder();
        Subscription subscription;
        // Schedulers.immediate runs the handler on the thread that posts the event, so onBuyResult
        // is not moved to another thread here.
        subscription = RxEvents.getInstance().asObservable(String.class, new String[]{"start_do_pay_with_tcoin_callback"})
                .observeOn(Schedulers.immediate())
                .subscribe(new MallBuySkuActivity$$EventBinder$1(this, activity));
        unBinder.add(subscription);

        return unBinder;
    }
}
