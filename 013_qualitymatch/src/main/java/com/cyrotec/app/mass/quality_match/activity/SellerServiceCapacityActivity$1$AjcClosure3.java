/*
 * AspectJ around-closure that, when proceeded, calls the listener's dispatchClickEvent, the middle
 * step between click logging and interaction handling.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerServiceCapacityActivity$1$AjcClosure3 extends AroundClosure {
	public SellerServiceCapacityActivity$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// It reads the listener, view and join point from fixed state slots 0 to 2.
		SellerServiceCapacityActivity$1.dispatchClickEvent((SellerServiceCapacityActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
