/*
 * Maps a bank id, compared without regard to case, to its channel class and falls back to a
 * generic web channel for any other id. The channel is returned only when it reports that return
 * is enabled; otherwise the result is null.
 */
package com.garlevel.mobilebank.channel;

import android.content.Context;

public class ChannelFactory {
	/**
	 * bankId must be non-null. The constructor runs before the isReturnEnabled check, so a channel
	 * that builds a layout has already set the activity content even when null is returned.
	 */
	public static PayPage create(Context context, String bankId) {
		BaseWebPayment paymentService;
		if (bankId.equalsIgnoreCase("01050000")) {
			paymentService = new CcbPayChannel(context, bankId);
		} else if (bankId.equalsIgnoreCase("01030000")) {
			paymentService = new BankWebPayment(context, bankId);
		} else if (bankId.equalsIgnoreCase("01020000")) {
			paymentService = new IcbcPayChannel(context, bankId);
		} else if (bankId.equalsIgnoreCase("03080000")) {
			paymentService = new CmbPayChannel(context, bankId);
		} else if (bankId.equalsIgnoreCase("01040000")) {
			paymentService = new BocPayChannel(context, bankId);
		} else if (bankId.equalsIgnoreCase("01000000")) {
			paymentService = new PsbcPayService(context, bankId);
		} else {
			paymentService = new WebPayService(context, bankId);
		}


		if (paymentService.isReturnEnabled()) {
			return paymentService;
		}

		return null;
	}
}
