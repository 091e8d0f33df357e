/*
 * Click listener for the bottom button when the viewer owns the purchase. Instead of finishing
 * bidding at once, it opens a confirm dialog whose title, message and button texts come from
 * string resources. Cancel is wired to PurchaseDetailActivity$5$2 and ok to
 * PurchaseDetailActivity$5$1, which calls finishBidding.
 */
package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PopupViewManager;

class PurchaseDetailActivity$5 implements View.OnClickListener {
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$5(PurchaseDetailActivity paramPurchaseDetailActivity) {
		activity = paramPurchaseDetailActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Both button listeners keep a reference to this listener so they can reach the activity
		// through its field.
		DialogInterface.OnClickListener positiveListener = new PurchaseDetailActivity$5$1(this);
		  
		DialogInterface.OnClickListener negaiveListener =new PurchaseDetailActivity$5$2(this);

		PopupViewManager.showConfirmDialog(activity, YMTApp.getApp().getMutableString(R.string.btn_finish_bidding_for_purchase_hint_title),
				YMTApp.getApp().getMutableString(R.string.btn_finish_bidding_for_purchase_hint_message), false,
				YMTApp.getApp().getMutableString(R.string.cancel), negaiveListener,
				YMTApp.getApp().getMutableString(R.string.ok), positiveListener);
	}
}
