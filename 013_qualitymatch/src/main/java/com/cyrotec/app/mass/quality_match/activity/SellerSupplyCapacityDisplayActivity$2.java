/*
 * Callback for submitting the capacity list. It always dismisses the progress dialog, and closes
 * the activity only when the response carries no error status.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;

class SellerSupplyCapacityDisplayActivity$2 extends APICallback<QualityMatchApi.SetSellerSupplyCapacityResponse> {
    final SellerSupplyCapacityDisplayActivity activity;

    SellerSupplyCapacityDisplayActivity$2(SellerSupplyCapacityDisplayActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest request, QualityMatchApi.SetSellerSupplyCapacityResponse response) {
        handleSubmitResponse(request, response);
    }

    public void handleSubmitResponse(IAPIRequest request, QualityMatchApi.SetSellerSupplyCapacityResponse response) {
        this.activity.dismissProgressDialog();
        // On error the activity stays open with its list, so submit can be pressed again.
        if (!response.isStatusError()) {
            this.activity.finish();
        }
    }
}
