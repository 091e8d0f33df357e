/*
 * Subscribes one DiscountPromotionListActivity to String events tagged "no_discount_promotion" on
 * the shared RxEvents bus. The subscription is returned inside an UnBinder, and binding simply
 * delegates to bind.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class DiscountPromotionListActivity$$EventBinder implements IEventBinder<DiscountPromotionListActivity> {
    public UnBinder bind(DiscountPromotionListActivity discountPromotionListActivity) {
        UnBinder unBinder = new UnBinder();
        // Schedulers.immediate delivers each event on the thread that posts it. The subscription
        // is held only by the returned UnBinder, so the caller must keep that object to
        // unsubscribe later.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"no_discount_promotion"}).observeOn(Schedulers.immediate()).subscribe(new DiscountPromotionListActivity$$EventBinder$1(this, discountPromotionListActivity)));
        return unBinder;
    }

    public UnBinder binding(DiscountPromotionListActivity obj) {
        return bind(obj);
    }
}
