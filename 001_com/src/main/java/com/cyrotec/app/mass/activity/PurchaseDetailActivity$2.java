package com.cyrotec.app.mass.activity;

import java.util.TimerTask;

/**
 * First countdown tick, scheduled by fillHeaderView.
 */
class PurchaseDetailActivity$2 extends TimerTask {
	final PurchaseDetailActivity this$0;

	PurchaseDetailActivity$2(PurchaseDetailActivity paramPurchaseDetailActivity) {
		this$0 = paramPurchaseDetailActivity;
	}

	@Override
	public void run() {
		this$0.countTime();
	}
}
