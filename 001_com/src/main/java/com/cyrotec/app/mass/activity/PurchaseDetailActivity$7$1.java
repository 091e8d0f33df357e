/*
 * Timer task for every later tick of the countdown: PurchaseDetailActivity$7 schedules it one
 * second ahead, and it calls countTime again.
 */
package com.cyrotec.app.mass.activity;

import java.util.TimerTask;

class PurchaseDetailActivity$7$1 extends TimerTask {
	final PurchaseDetailActivity$7 runnable;

	PurchaseDetailActivity$7$1(PurchaseDetailActivity$7 paramPurchaseDetailActivity$7) {
		runnable = paramPurchaseDetailActivity$7;
	}

	@Override
	public void run() {
		runnable.activity.countTime();
	}
}
