/*
 * Callback for loading the seller's saved service options. On a usable response it preselects
 * those options in the options view and puts any saved custom text into the other-services field.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;

class SellerServiceCapacityActivity$2 extends APICallback<QualityMatchApi.GetServiceOptionsResponse> {
    final SellerServiceCapacityActivity activity;

    SellerServiceCapacityActivity$2(SellerServiceCapacityActivity qualitymatchactivity) {
        super();
        this.activity = qualitymatchactivity;
    }

    @Override
	public void completedResponse(IAPIRequest request, QualityMatchApi.GetServiceOptionsResponse response) {
		handleServiceOptions(request, response);
	}

	public void handleServiceOptions(IAPIRequest request, QualityMatchApi.GetServiceOptionsResponse response) {
        // An error status, a missing result, or a null or empty default list leaves the view
        // untouched. In that case saved custom text is not restored either, even when it is
        // present.
        if(response.isStatusError() || response.result == null || response.result.user_default == null || response.result.user_default.size() <= 0){
            return;
        }
        activity.optionsView.fillSelectedData(response.result.user_default);
        if(!TextUtils.isEmpty(response.result.user_define)){
            activity.otherInput.setText(response.result.user_define);
            // This moves the cursor to the end of the restored text.
            activity.otherInput.setSelection(response.result.user_define.length());
        }
    }
}
