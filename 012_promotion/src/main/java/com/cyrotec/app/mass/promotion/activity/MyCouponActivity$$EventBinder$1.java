/*
 * Subscriber that MyCouponActivity$$EventBinder attaches to the bus: each String it receives is
 * passed through handleEmptyData to the activity's showEmptyView, which ignores the text.
 */
package com.cyrotec.app.mass.promotion.activity;

import rx.functions.Action1;

class MyCouponActivity$$EventBinder$1 implements Action1<String> {
    final MyCouponActivity$$EventBinder binder;
    final MyCouponActivity activity;

    MyCouponActivity$$EventBinder$1(MyCouponActivity$$EventBinder myCouponActivity$$EventBinder, MyCouponActivity myCouponActivity) {
        this.binder = myCouponActivity$$EventBinder;
        this.activity = myCouponActivity;
    }

    public void call(String obj) {
        handleEmptyData(obj);
    }

    public void handleEmptyData(String str) {
        this.activity.showEmptyView(str);
    }
}
