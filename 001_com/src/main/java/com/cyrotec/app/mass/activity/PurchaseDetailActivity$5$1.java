/*
 * Positive button of the finish-bidding confirm dialog: closes the dialog, then calls
 * finishBidding on the activity held by the enclosing listener, which sends the request.
 */
package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;

class PurchaseDetailActivity$5$1 implements DialogInterface.OnClickListener {
	final PurchaseDetailActivity$5 clickListener;

	PurchaseDetailActivity$5$1(PurchaseDetailActivity$5 paramPurchaseDetailActivity$5) {
		clickListener = paramPurchaseDetailActivity$5;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		clickListener.activity.finishBidding();
	}
}
