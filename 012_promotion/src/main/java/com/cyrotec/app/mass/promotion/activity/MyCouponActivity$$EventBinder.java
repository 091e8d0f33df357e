/*
 * Binds a MyCouponActivity to the RxEvents singleton by subscribing to String events tagged
 * "is_empty_data". It returns an UnBinder that holds that one subscription, so the caller can
 * cancel it later.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class MyCouponActivity$$EventBinder implements IEventBinder<MyCouponActivity> {
    public UnBinder binding(MyCouponActivity obj) {
        return bindEvents(obj);
    }

    public UnBinder bindEvents(MyCouponActivity myCouponActivity) {
        UnBinder unBinder = new UnBinder();
        // observeOn(Schedulers.immediate()) keeps delivery on the thread that posts the event.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"is_empty_data"}).observeOn(Schedulers.immediate()).subscribe(new MyCouponActivity$$EventBinder$1(this, myCouponActivity)));
        return unBinder;
    }
}
