/*
 * Handles the answer to one bid-page request from the bid list activity. It clears the activity's
 * loading flag and hides the progress indicators on every completed response. For a successful
 * response to its own request, it stores the purchase info in the adapter and merges the page into
 * the activity's bid list. The first page replaces the list, later pages append to it, and the
 * whole list is re-sorted before it is handed to the adapter.
 */
package com.cyrotec.app.mass.bid.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.bid.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.bid.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;

import java.util.ArrayList;

class BidListForPurchaseActivity$BidsCallback implements IAPICallback {

    BidListForPurchaseActivity$BidsCallback(final BidListForPurchaseActivity activity, final PurchaseAndBidV5Api.BidsForPurchaseRequest request, final int position) {
        this.activity = activity;
        this.request = request;
        this.position = position;
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        activity.loading = false;
        activity.hideLoading();
        // Only the request this callback was built with is applied, and data is used only when the
        // response status is 0.
        if (request == iapiRequest && dataResponse.success) {
            PurchaseAndBidV5Api.BidsForPurchaseResponse response = (PurchaseAndBidV5Api.BidsForPurchaseResponse) dataResponse.responseData;
            if (response != null && response.getStatus() == 0) {

                PurchaseInfoEntity purchase = response.getPurchaseInfo();
                activity.adapter.setPurchaseInfo(purchase);

                ArrayList<BidAndSellerEntity> bidsToShow = response.getResult();
                if (bidsToShow == null) {
                    bidsToShow = new ArrayList<>();
                }
                // Position 0 means a fresh load (first open, pull refresh or a new order), so the
                // old rows are dropped.
                if (position == 0) {
                    activity.bids.clear();
                }
                if (bidsToShow.size() > 0) {
                    activity.bids.addAll(bidsToShow);
                } else if (position > 0) {
                    activity.adapter.setFooterViewEnabled(false);
                }
                activity.adapter.updateData(BidListForPurchaseActivity.sortBidsOf(activity, activity.bids));
            }
        }
    }

    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        // This callback also releases the loading guard, so fetchBids can start a new request.
        activity.loading = false;
    }

    final BidListForPurchaseActivity activity;
    final PurchaseAndBidV5Api.BidsForPurchaseRequest request;
    final int position;
}
