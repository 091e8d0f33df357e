package com.cyrotec.app.mass.activity;

import java.util.TimerTask;

/**
 * Each later countdown tick, scheduled from $7 on the UI thread.
 */
class PurchaseDetailActivity$7$1 extends TimerTask {
	final PurchaseDetailActivity$7 this$0;

	PurchaseDetailActivity$7$1(PurchaseDetailActivity$7 paramPurchaseDetailActivity$7) {
		this$0 = paramPurchaseDetailActivity$7;
	}

	@Override
	public void run() {
		this$0.this$0.countTime();
	}
}
