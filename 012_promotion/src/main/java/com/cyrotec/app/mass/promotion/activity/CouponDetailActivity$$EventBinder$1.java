/*
 * Handler that CouponDetailActivity$$EventBinder subscribes to "on_btn_click" bus events. Each
 * String event goes through onBtnClick to the bound activity's judgeCouponComment.
 */
package com.cyrotec.app.mass.promotion.activity;

import rx.functions.Action1;

class CouponDetailActivity$$EventBinder$1 implements Action1<String> {
    final CouponDetailActivity$$EventBinder binder;
    final CouponDetailActivity com$ymt360$app$mass$promotion$activity$CouponDetailActivity$$activity;

    CouponDetailActivity$$EventBinder$1(CouponDetailActivity$$EventBinder binder, CouponDetailActivity couponDetailActivity) {
        this.binder = binder;
        this.com$ymt360$app$mass$promotion$activity$CouponDetailActivity$$activity = couponDetailActivity;
    }

    /**
     * The payload is passed on unchanged. judgeCouponComment ignores it and uses the record id the
     * activity read from its intent.
     */
    public void call(String obj) {
        onBtnClick((String) obj);
    }

    public void onBtnClick(String json) {
        this.com$ymt360$app$mass$promotion$activity$CouponDetailActivity$$activity.judgeCouponComment(json);
    }
}
