/*
 * Click listener on the buyer avatar that opens the user card for the buyer_customer_id of the
 * entity it was built with.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

class PurchaseDetailActivity$3 implements View.OnClickListener {
	final BidPurchaseEntity purchaseEntity;
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$3(PurchaseDetailActivity paramPurchaseDetailActivity,
			BidPurchaseEntity paramBidPurchaseEntity) {
		activity = paramPurchaseDetailActivity;purchaseEntity = paramBidPurchaseEntity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// A null or non-numeric buyer_customer_id makes parseLong throw NumberFormatException. The
		// exception is caught and printed, so the tap then does nothing.
		try {
			PluginWorkHelper.showUserCard(Long
					.parseLong(purchaseEntity.buyer_info.buyer_customer_id));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
