/*
 * Subscribes a PromotionMainActivity to String events on the shared RxEvents bus. It returns an
 * UnBinder holding that subscription so the caller can cancel it later.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class PromotionMainActivity$$EventBinder implements IEventBinder<PromotionMainActivity>
{
    @Override
    public UnBinder binding(final PromotionMainActivity promotionMainActivity) {
        return this.bind(promotionMainActivity);
    }
    
    public UnBinder bind(final PromotionMainActivity promotionMainActivity) {
        final UnBinder unBinder = new UnBinder();
        // The tag must equal the @Receive tag on onTabSelect. Schedulers.immediate() runs the
        // callback on whichever thread posted the event.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[] { "on product select" }).observeOn(Schedulers.immediate()).subscribe(new PromotionMainActivity$$EventBinder$1(this, promotionMainActivity)));
        return unBinder;
    }
}
