/*
 * Around-closure whose run performs the real onCreate body through onCreateAdvice, with state
 * holding the activity, the saved-state bundle and the join point, in that order.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerServiceCapacityActivity$AjcClosure1 extends AroundClosure {
	public SellerServiceCapacityActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerServiceCapacityActivity.onCreateAdvice((SellerServiceCapacityActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
