/*
 * Subscriber for the "no_discount_promotion" bus event. Each String that reaches call goes through
 * onNoDiscountPromotion to the activity's goToPromotionProduct, which closes the list screen and
 * opens the product screen.
 */
package com.cyrotec.app.mass.promotion.activity;

import rx.functions.Action1;

class DiscountPromotionListActivity$$EventBinder$1 implements Action1<String> {
    final DiscountPromotionListActivity$$EventBinder binder;
    final DiscountPromotionListActivity activity;

    DiscountPromotionListActivity$$EventBinder$1(DiscountPromotionListActivity$$EventBinder this_, DiscountPromotionListActivity discountPromotionListActivity) {
        this.binder = this_;
        this.activity = discountPromotionListActivity;
    }

    public void call(String obj) {
        onNoDiscountPromotion(obj);
    }

    public void onNoDiscountPromotion(String str) {
        this.activity.goToPromotionProduct(str);
    }
}
