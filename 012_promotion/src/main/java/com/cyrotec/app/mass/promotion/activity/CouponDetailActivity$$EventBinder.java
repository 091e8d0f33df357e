/*
 * Connects a CouponDetailActivity to the RxEvents bus. binding subscribes one String handler for
 * "on_btn_click" and one for "show_commen_dialog", then returns both subscriptions in an UnBinder,
 * which the caller keeps to detach them.
 */
package com.cyrotec.app.mass.promotion.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class CouponDetailActivity$$EventBinder implements IEventBinder<CouponDetailActivity> {
    public UnBinder binding(CouponDetailActivity couponDetailActivity) {
        UnBinder unBinder = new UnBinder();
        // Schedulers.immediate runs each handler on the thread that posts the event, with no
        // thread switch.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"on_btn_click"}).observeOn(Schedulers.immediate()).subscribe(new CouponDetailActivity$$EventBinder$1(this, couponDetailActivity)));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"show_commen_dialog"}).observeOn(Schedulers.immediate()).subscribe(new CouponDetailActivity$$EventBinder$2(this, couponDetailActivity)));
        return unBinder;
    }
}
