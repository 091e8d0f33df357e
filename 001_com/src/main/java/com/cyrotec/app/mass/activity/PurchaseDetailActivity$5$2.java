/*
 * Negative button of the finish-bidding confirm dialog: it only dismisses the dialog, so no
 * request is sent and the purchase stays as it was.
 */
package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;

class PurchaseDetailActivity$5$2 implements DialogInterface.OnClickListener {
	final PurchaseDetailActivity$5 clickListener;

	PurchaseDetailActivity$5$2(PurchaseDetailActivity$5 paramPurchaseDetailActivity$5) {
		clickListener = paramPurchaseDetailActivity$5;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
