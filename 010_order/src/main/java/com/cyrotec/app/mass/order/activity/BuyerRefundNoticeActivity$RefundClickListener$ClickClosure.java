/*
 * Around-closure for the outer click layer: run ignores its argument, casts listener, view and
 * join point back out of its state and passes them to onInteractionBody.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerRefundNoticeActivity$RefundClickListener$ClickClosure extends AroundClosure {
	public BuyerRefundNoticeActivity$RefundClickListener$ClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BuyerRefundNoticeActivity$RefundClickListener.onInteractionBody((BuyerRefundNoticeActivity$RefundClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
