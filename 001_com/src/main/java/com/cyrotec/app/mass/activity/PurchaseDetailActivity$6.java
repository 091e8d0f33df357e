/*
 * Click listener for the bottom bid button shown to a viewer who is not the buyer. It opens
 * BidCreateActivity with buyer and product fields from the loaded entity and this page's
 * purchaseId, and expects a result back.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;

class PurchaseDetailActivity$6 implements View.OnClickListener {
	final BidPurchaseEntity purchaseEntity;
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$6(PurchaseDetailActivity paramPurchaseDetailActivity,
			BidPurchaseEntity paramBidPurchaseEntity) {
		activity = paramPurchaseDetailActivity;purchaseEntity = paramBidPurchaseEntity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Repeats the layout rule that the owner of a purchase cannot bid on it, and skips the
		// click when there is no entity.
		if ((activity.isMine) || (purchaseEntity == null))
			return;
		// Request code 21 equals REQUEST_CODE_TO_BID, so onActivityResult closes this page when
		// the bid form returns RESULT_OK. Numeric fields are passed as strings by appending empty
		// text.
		activity.startActivityForResult(
				BidCreateActivity.getIntent2Me(activity,
						purchaseEntity.buyer_info.buyer_avatar,
						purchaseEntity.buyer_info.buyer_name,
						purchaseEntity.buyer_info.current_location,
						purchaseEntity.purchase_info.purchase_product,
						purchaseEntity.purchase_info.amount_unit + "", activity.purchaseId
								+ "",
						purchaseEntity.purchase_info.product_id
								+ "",
						purchaseEntity.purchase_info.breed_id + ""),
				21);
	}
}
