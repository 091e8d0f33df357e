/*
 * Adapts an Rx Action1 callback to the activity. Each String the bus subscription delivers is
 * passed on as a SKU to onTabSelect on the captured activity.
 */
package com.cyrotec.app.mass.promotion.activity;

import rx.functions.Action1;

class PromotionMainActivity$$EventBinder$1 implements Action1<String> {
    final PromotionMainActivity$$EventBinder binder;
    final PromotionMainActivity activity;

    PromotionMainActivity$$EventBinder$1(final PromotionMainActivity$$EventBinder binder, final PromotionMainActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    public void call(final String o) {
        this.dispatchTabSelect(o);
    }

    public void dispatchTabSelect(final String s) {
        this.activity.onTabSelect(s);
    }
}
