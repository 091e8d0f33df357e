package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;

/**
 * Opens the bid form. Only non-owners tap this, and the guard below also blocks owners.
 */
class PurchaseDetailActivity$6 implements View.OnClickListener {
	final BidPurchaseEntity val$purchaseEntity;
	final PurchaseDetailActivity this$0;

	PurchaseDetailActivity$6(PurchaseDetailActivity paramPurchaseDetailActivity,
			BidPurchaseEntity paramBidPurchaseEntity) {
		this$0 = paramPurchaseDetailActivity;val$purchaseEntity = paramBidPurchaseEntity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if ((this$0.isMine) || (val$purchaseEntity == null))
			return;
		// All ids are passed as strings. Request code 21 must equal REQUEST_CODE_TO_BID, so that a
		// successful bid closes this page in onActivityResult.
		this$0.startActivityForResult(
				BidCreateActivity.getIntent2Me(this$0,
						val$purchaseEntity.buyer_info.buyer_avatar,
						val$purchaseEntity.buyer_info.buyer_name,
						val$purchaseEntity.buyer_info.current_location,
						val$purchaseEntity.purchase_info.purchase_product,
						val$purchaseEntity.purchase_info.amount_unit + "", this$0.purchaseId
								+ "",
						val$purchaseEntity.purchase_info.product_id
								+ "",
						val$purchaseEntity.purchase_info.breed_id + ""),
				21);
	}
}
