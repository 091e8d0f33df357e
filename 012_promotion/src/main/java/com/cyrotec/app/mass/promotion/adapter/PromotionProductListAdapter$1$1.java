/*
 * Handles the reply to the coupon-eligibility check sent when a product row is clicked.
 */
package com.cyrotec.app.mass.promotion.adapter;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.activity.PublishCouponActivity;

class PromotionProductListAdapter$1$1 extends APICallback {
    final PromotionProductListAdapter$1 listener;

    PromotionProductListAdapter$1$1(PromotionProductListAdapter$1 listener) {
        this.listener = listener;
    }

    /**
     * Closes the progress dialog whenever it runs, error or not, so the adapter's context must be
     * a PromotionActivity for the cast. Only a reply with no status error opens the coupon
     * publishing screen, passing the clicked entity and the adapter's keyword.
     */
    public void completedResponse(IAPIRequest callRequest, IAPIResponse response) {
        ((PromotionActivity) PromotionProductListAdapter.accessContext(this.listener.adapter)).dismissProgressDialog();
        if (!response.isStatusError()) {
            PromotionProductListAdapter.accessContext(this.listener.adapter).startActivity(PublishCouponActivity.getIntent2Me(this.listener.entity, this.listener.adapter.keyword));
        }
    }
}
