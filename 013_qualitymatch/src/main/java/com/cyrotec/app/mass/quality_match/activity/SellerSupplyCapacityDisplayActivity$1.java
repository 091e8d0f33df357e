/*
 * Callback for fetching the seller's supply capacities. If the result is non-empty, it stores the
 * list on the activity and in the QualityMatchManager singleton and shows it. Otherwise it
 * replaces the activity with the edit screen.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;

class SellerSupplyCapacityDisplayActivity$1 extends APICallback<QualityMatchApi.GetSellerSupplyCapacityResponse> {
    final SellerSupplyCapacityDisplayActivity activity;

    SellerSupplyCapacityDisplayActivity$1(SellerSupplyCapacityDisplayActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest request, QualityMatchApi.GetSellerSupplyCapacityResponse response) {
        handleCapacityResponse(request, response);
    }

    public void handleCapacityResponse(IAPIRequest request, QualityMatchApi.GetSellerSupplyCapacityResponse response) {
        this.activity.dismissProgressDialog();
        // An error status, a null list and an empty list are all treated as nothing to show. The
        // edit screen opens and this activity finishes, so going back skips an empty list. The "1"
        // argument is what the add path would pass for an empty list (0 + 1).
        if (response.isStatusError() || response.capacity == null || response.capacity.size() <= 0) {
            this.activity.startActivity(SellerSupplyCapacityEditActivity.getIntent2Me("1", null));
            this.activity.finish();
            return;
        }
        // The field is set before showing so that later clicks and onActivityResult read the same
        // list the manager holds.
        this.activity.capacityList = response.capacity;
        QualityMatchManager.getInstance().setSupplyCapacities(this.activity.capacityList);
        this.activity.showCapacityList(this.activity.capacityList);
        QualityMatchManager.getInstance().setSupplyCapacities(this.activity.capacityList);
    }
}
