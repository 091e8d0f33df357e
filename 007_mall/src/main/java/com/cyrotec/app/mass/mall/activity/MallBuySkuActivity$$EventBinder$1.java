/*
 * Subscriber that the event binder creates for each binding: every String it gets from the bus is
 * passed to onBuyResult of the activity it captured.
 */
package com.cyrotec.app.mass.mall.activity;

import rx.functions.Action1;

class MallBuySkuActivity$$EventBinder$1 implements Action1<String> {
    final MallBuySkuActivity$$EventBinder binder;
    final  MallBuySkuActivity activity;

    MallBuySkuActivity$$EventBinder$1(MallBuySkuActivity$$EventBinder binder, MallBuySkuActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    public void call(String event) {
        this.activity.onBuyResult(event);
    }
}
