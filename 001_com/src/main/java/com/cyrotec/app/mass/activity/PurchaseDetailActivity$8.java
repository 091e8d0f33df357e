/*
 * Handles the reply to the finish-bidding request sent by finishBidding. It hides the progress
 * dialog first, then ignores replies to other requests, failed calls, and a missing response or
 * nonzero status. On success it turns the bottom button into a disabled grey button showing the
 * done text.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseAndBidV5Api;

class PurchaseDetailActivity$8 implements IAPICallback {
	final PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest apiRequest;
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$8(PurchaseDetailActivity paramPurchaseDetailActivity,
			PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest paramFinishBiddingMyPurchaseRequest) {
		activity = paramPurchaseDetailActivity;
		apiRequest = paramFinishBiddingMyPurchaseRequest;
	}

	@Override
	public void completedResponse(IAPIRequest request,
			DataResponse dataResponse) {
		activity.dismissProgressDialog();
		if (apiRequest != request)
			return;
		if (!dataResponse.success) {
			return;
		}
		PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse response = (PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse) dataResponse.responseData;
		// Only status 0 counts as success; any other status leaves the button red and clickable,
		// so the owner can try again.
		if ((response == null) || (response.getStatus() != 0))
			return;
		// Disabling the button keeps the confirm dialog from being opened again once bidding has
		// ended.
		activity.btn_bottom_action.setEnabled(false);
		activity.btn_bottom_action
				.setBackgroundResource(R.drawable.btn_cgn_dcdcdc_corners_selector);
		activity.btn_bottom_action.setText(YMTApp
				.getApp()
				.getMutableString(
						R.string.btn_finish_bidding_for_purchase_done));
	}

	@Override
	public void receivedResponse(IAPIRequest arg0, DataResponse arg1) {
	}
}
