/*
 * AspectJ around-closure that, when proceeded, calls trackOtherServiceClick on the text-field
 * listener to record its statistic event.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerServiceCapacityActivity$1$AjcClosure1 extends AroundClosure {
	public SellerServiceCapacityActivity$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state slots are fixed: the listener, the clicked view, then the join point.
		SellerServiceCapacityActivity$1.trackOtherServiceClick((SellerServiceCapacityActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
