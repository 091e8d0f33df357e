/*
 * Runnable posted by countTime to the left-time view's thread: it shows the text built for this
 * tick, then schedules the next tick one second later.
 */
package com.cyrotec.app.mass.activity;

import java.util.Timer;

class PurchaseDetailActivity$7 implements Runnable{
	final StringBuilder builder;
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$7(PurchaseDetailActivity paramPurchaseDetailActivity,
			StringBuilder paramStringBuilder) {
		activity = paramPurchaseDetailActivity;builder = paramStringBuilder;
	}

	@Override
	public void run() {
		activity.tv_purchase_bid_left_time.setText(builder
				.toString());
		// 取消旧的计时器，用新的计时器安排下一秒的倒计时
		if (activity.countTimer != null) {
			activity.countTimer.cancel();
			// A fresh Timer is required because a cancelled java.util.Timer throws
			// IllegalStateException when asked to schedule a new task.
			activity.countTimer = new Timer();
		}
		activity.countTimer.schedule(new PurchaseDetailActivity$7$1(this),
				1000L);
	}
}
