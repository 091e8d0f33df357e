/*
 * Handles the reply to the purchase-detail request sent by getData. It hides the progress dialog
 * first, then drops replies to any other request, failed calls, status errors and empty results,
 * and fills the page from the returned entity.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;

class PurchaseDetailActivity$1 implements IAPICallback{
	final BidApi.BidPurchaseDetailRequest apiRequest;
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$1(PurchaseDetailActivity paramPurchaseDetailActivity,
			BidApi.BidPurchaseDetailRequest paramBidPurchaseDetailRequest) {
		activity = paramPurchaseDetailActivity;apiRequest = paramBidPurchaseDetailRequest;
	}

	@Override
	public void completedResponse(IAPIRequest request,
			DataResponse dataResponse) {
		activity.dismissProgressDialog();
		// Compares by identity against the request this callback was built with, so a reply to any
		// other request is ignored.
		if (apiRequest != request)
			return;
		if (!dataResponse.success)
			return;
		BidApi.BidPurchaseDetailResponse response = (BidApi.BidPurchaseDetailResponse) dataResponse.responseData;
		if ((response == null) || (response.isStatusError()))
			return;
		BidPurchaseEntity purchaseEntity = response.result;
		if (purchaseEntity == null)
			return;
		// The buyer header and countdown apply only when the viewer is not the buyer; fillView
		// runs in both modes.
		if (!activity.isMine)
			activity.fillHeaderView(purchaseEntity);
		activity.fillView(purchaseEntity);
	}

	@Override
	public void receivedResponse(IAPIRequest arg0, DataResponse arg1) {
	}
}
