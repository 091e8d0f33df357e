/*
 * Around-closure that runs handleConfirmClick with the activity, clicked view and join point from
 * its state; it is the innermost step of the activity's click chain.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerServiceCapacityActivity$AjcClosure5 extends AroundClosure {
	public SellerServiceCapacityActivity$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerServiceCapacityActivity.handleConfirmClick((SellerServiceCapacityActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
