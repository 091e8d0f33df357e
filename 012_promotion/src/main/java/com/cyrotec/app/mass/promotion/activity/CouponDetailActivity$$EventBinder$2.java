/*
 * Handler that CouponDetailActivity$$EventBinder subscribes to "show_commen_dialog" bus events.
 * Each String event goes through onCommentDialog to the bound activity's showCommenDialog.
 */
package com.cyrotec.app.mass.promotion.activity;

import rx.functions.Action1;

class CouponDetailActivity$$EventBinder$2 implements Action1<String> {
    final CouponDetailActivity$$EventBinder binder;
    final CouponDetailActivity com$ymt360$app$mass$promotion$activity$CouponDetailActivity$$activity;

    CouponDetailActivity$$EventBinder$2(CouponDetailActivity$$EventBinder binder, CouponDetailActivity couponDetailActivity) {
        this.binder = binder;
        this.com$ymt360$app$mass$promotion$activity$CouponDetailActivity$$activity = couponDetailActivity;
    }

    /**
     * showCommenDialog ignores this payload and builds the dialog from the presenter's last
     * response.
     */
    public void call(String obj) {
        onCommentDialog((String) obj);
    }

    public void onCommentDialog(String json) {
        this.com$ymt360$app$mass$promotion$activity$CouponDetailActivity$$activity.showCommenDialog(json);
    }
}
