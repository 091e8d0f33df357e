package com.cyrotec.app.mass.activity;

import java.util.Timer;

/**
 * Runs on the UI thread. It shows the formatted time and schedules the next tick.
 */
class PurchaseDetailActivity$7 implements Runnable{
	final StringBuilder val$builder;
	final PurchaseDetailActivity this$0;

	PurchaseDetailActivity$7(PurchaseDetailActivity paramPurchaseDetailActivity,
			StringBuilder paramStringBuilder) {
		this$0 = paramPurchaseDetailActivity;val$builder = paramStringBuilder;
	}

	@Override
	public void run() {
		this$0.tv_purchase_bid_left_time.setText(val$builder
				.toString());
		// 取消旧的计时器，用新的计时器安排下一秒的倒计时
		if (this$0.countTimer != null) {
			// A cancelled Timer accepts no further tasks, so a fresh Timer replaces it for every
			// tick.
			this$0.countTimer.cancel();
			this$0.countTimer = new Timer();
		}
		this$0.countTimer.schedule(new PurchaseDetailActivity$7$1(this),
				1000L);
	}
}
