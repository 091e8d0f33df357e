/*
 * Around-closure handed to the page aspect from onCreate: run unpacks activity, saved-state bundle
 * and join point and runs onCreateBody, returning null.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerRefundNoticeActivity$CreateClosure extends AroundClosure {
	public BuyerRefundNoticeActivity$CreateClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BuyerRefundNoticeActivity.onCreateBody((BuyerRefundNoticeActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
		return null;
	}
}
