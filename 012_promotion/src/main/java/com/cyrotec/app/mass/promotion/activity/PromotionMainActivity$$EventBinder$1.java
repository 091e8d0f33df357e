package com.cyrotec.app.mass.promotion.activity;

import rx.functions.Action1;

/**
 * Forwards each "on product select" payload to the activity's onTabSelect.
 */
class PromotionMainActivity$$EventBinder$1 implements Action1<String> {
    final PromotionMainActivity$$EventBinder this$0;
    final PromotionMainActivity val$activity;

    PromotionMainActivity$$EventBinder$1(final PromotionMainActivity$$EventBinder promotionMainActivity$$EventBinder, final PromotionMainActivity val$activity) {
        this.this$0 = promotionMainActivity$$EventBinder;
        this.val$activity = val$activity;
    }

    public void call(final String o) {
        this.dispatchTabSelect(o);
    }

    public void dispatchTabSelect(final String s) {
        this.val$activity.onTabSelect(s);
    }
}
