/*
 * Handles the reply to the edit request sent by submitEdit. The progress dialog is dismissed in
 * every case, and the activity is closed only when the request type matches and the status is not
 * an error.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;

import org.apache.http.Header;

class SellerProductQualityEditActivity$2 extends APICallback<QualityMatchApi.EditProductQualityResponse> {
	final SellerProductQualityEditActivity activity;

	SellerProductQualityEditActivity$2(SellerProductQualityEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void completedResponse(IAPIRequest apiRequest, QualityMatchApi.EditProductQualityResponse apiResponse) {
		handleEditResponse(apiRequest, apiResponse);
	}

	public void handleEditResponse(IAPIRequest apiRequest, QualityMatchApi.EditProductQualityResponse editProductQualityResponse) {
		activity.dismissProgressDialog();
		if (!(apiRequest instanceof QualityMatchApi.EditProductQualityRequest) || editProductQualityResponse.isStatusError()) {
			return;
		}
		// On an error status or a failed call the screen stays open and the entered data is kept.
		activity.finish();
	}

	@Override
	public void failedResponse(int errorNo, String errMsg, Header[] headers) {
		activity.dismissProgressDialog();
	}
}
