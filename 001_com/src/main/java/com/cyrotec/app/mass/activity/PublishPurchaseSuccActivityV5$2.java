/*
 * Handles the reply to the recommendation request sent by the activity's getRecommendList. It
 * closes the progress dialog and replaces the shared recommendList with the returned supplies. It
 * then refreshes the adapter and updates the paging offset start, which the next request reads.
 * Only completedResponse does work; receivedResponse is left empty.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.MainPageApi;

class PublishPurchaseSuccActivityV5$2 implements IAPICallback {
    final PublishPurchaseSuccActivityV5 activity;

    PublishPurchaseSuccActivityV5$2(PublishPurchaseSuccActivityV5 publishPurchaseSuccActivityV5) {
        this.activity = publishPurchaseSuccActivityV5;
    }

    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        // Dismissed before any checks, so the dialog also closes on failed or mismatched replies.
        this.activity.dismissProgressDialog();
        // The cast on the next line depends on this request type check succeeding.
        if (iapiRequest instanceof MainPageApi.BuyerSupplyRecommendRequest && dataResponse.success) {
            MainPageApi.BuyerSupplyRecommendResponse response = (MainPageApi.BuyerSupplyRecommendResponse) dataResponse.responseData;
            if (!response.isStatusError()) {
                // Clearing first makes each reply replace the list rather than extend it, so the
                // list holds one batch at a time.
                this.activity.recommendList.clear();
                this.activity.recommendList.addAll(response.getSupplies());
                this.activity.recommendSuppliesAdapter.notifyDataSetChanged();
                if (this.activity.start == 0) {
                    // The header is decided only on the first page: GONE when empty, VISIBLE
                    // otherwise.
                    this.activity.rl_publish_purchase_succ_recommend_header.setVisibility(this.activity.recommendList.size() == 0 ? View.GONE : View.VISIBLE);
                }
                // A short first page hides the refresh button; a short later page wraps back to the first one
                if (this.activity.start == 0 && this.activity.recommendList.size() < 20) {
                    this.activity.tv_recommend_list_refresh.setVisibility(View.GONE);
                } else if (this.activity.start <= 0 || this.activity.recommendList.size() >= 20) {
                    // Example: start 0 with 20 items returned becomes 20; start 20 with 20 more
                    // becomes 40. A later reply of 7 items goes to the else branch.
                    this.activity.start += this.activity.recommendList.size();
                } else {
                    this.activity.start = 0;
                }
            }
        }
    }
}
