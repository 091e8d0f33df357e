/*
 * Around-closure that runs makeDataAdvice. Unlike the other closures it carries only two state
 * slots: the activity and the join point.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerServiceCapacityActivity$AjcClosure3 extends AroundClosure {
	public SellerServiceCapacityActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerServiceCapacityActivity.makeDataAdvice((SellerServiceCapacityActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
