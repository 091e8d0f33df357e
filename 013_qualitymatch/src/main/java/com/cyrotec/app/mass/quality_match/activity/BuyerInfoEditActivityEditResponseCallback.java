/*
 * Handles the server reply to a buyer-info edit sent from BuyerInfoEditActivity. Both the success
 * and the failure path first hide the activity's progress dialog. Only a reply without a status
 * error to an EditBuyerInfoRequest stores a buyer verify time of 5 in QualityMatchPreferences and
 * closes the activity, so after a failure or an error reply the user stays on the edit screen.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.QualityMatchPreferences;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;

import org.apache.http.Header;

class BuyerInfoEditActivityEditResponseCallback extends
        APICallback<QualityMatchApi.EditBuyerInfoResponse> {
    final BuyerInfoEditActivity activity;

    BuyerInfoEditActivityEditResponseCallback(BuyerInfoEditActivity buyerInfoEditActivity) {
        super();
        activity = buyerInfoEditActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, QualityMatchApi.EditBuyerInfoResponse response) {
        onEditBuyerInfoResponse(request, response);
    }

    public void onEditBuyerInfoResponse(IAPIRequest request, QualityMatchApi.EditBuyerInfoResponse response) {
        activity.dismissProgressDialog();
        // Replies to any other request type only dismiss the dialog.
        if (request instanceof QualityMatchApi.EditBuyerInfoRequest) {
            if (!response.isStatusError()) {
                QualityMatchPreferences.getInstance().setBuyerVerifyTime(5);
                activity.finish();
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        activity.dismissProgressDialog();
    }
}
