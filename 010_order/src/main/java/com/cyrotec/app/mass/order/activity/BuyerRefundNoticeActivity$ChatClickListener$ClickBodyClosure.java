/*
 * Around-closure that, when the aspect proceeds, unpacks its saved state (listener, view, join
 * point) and runs the chat listener's onClickBody, returning null whatever run receives.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerRefundNoticeActivity$ChatClickListener$ClickBodyClosure extends AroundClosure {
	public BuyerRefundNoticeActivity$ChatClickListener$ClickBodyClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BuyerRefundNoticeActivity$ChatClickListener.onClickBody((BuyerRefundNoticeActivity$ChatClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
