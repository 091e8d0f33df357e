/*
 * Timer task that starts the countdown: fillHeaderView schedules it one second after the detail
 * loads, and it calls countTime once.
 */
package com.cyrotec.app.mass.activity;

import java.util.TimerTask;

class PurchaseDetailActivity$2 extends TimerTask {
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$2(PurchaseDetailActivity paramPurchaseDetailActivity) {
		activity = paramPurchaseDetailActivity;
	}

	@Override
	public void run() {
		activity.countTime();
	}
}
