/*
 * Callback for saving the chosen service options: a non-error response closes the activity, and a
 * failed request shows a retry toast.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class SellerServiceCapacityActivity$3 extends APICallback<QualityMatchApi.SetServiceOptionsResponse> {
    final SellerServiceCapacityActivity activity;

    SellerServiceCapacityActivity$3(SellerServiceCapacityActivity qualitymatchactivity) {
        super();
        this.activity = qualitymatchactivity;
    }

    @Override
	public void completedResponse(IAPIRequest request, QualityMatchApi.SetServiceOptionsResponse response) {
		handleSetResult(request, response);
	}

	public void handleSetResult(IAPIRequest request, QualityMatchApi.SetServiceOptionsResponse response) {
        // On an error status the page stays open with no message, so the user can press confirm
        // again.
        if(response.isStatusError()){
            return;
        }
        activity.finish();
    }
    
    @Override
	public void failedResponse(int statusCode, String msg, Header[] headers) {
		// Only failures reported through this method show the toast; an error status inside a
		// completed response is handled silently above.
		ToastUtil.showInCenter("请求失败，请稍后重试");
	}
}
