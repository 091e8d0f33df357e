/*
 * Handles a tap on a coupon row. It records a list_click statistics event under my_coupon_list,
 * then starts CouponDetailActivity with the bound item's coupon_id and id, using the stored row
 * view's Context.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.view.View;

import com.cyrotec.app.mass.promotion.activity.CouponDetailActivity;
import com.cyrotec.app.util.StatServiceUtil;

class MyCouponItemClickListener implements View.OnClickListener {
    final MyCouponItem item;
    final View anchorView;

    MyCouponItemClickListener(MyCouponItem item, View anchorView) {
        this.item = item;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        StatServiceUtil.trackEventSingleParam("my_coupon_list", "function", "list_click");
        anchorView.getContext().startActivity(CouponDetailActivity.getIntent2Me(item.coupon_id, item.id));
    }
}
