/*
 * Around-closure that runs dispatchClickEvent with the activity, view and join point; proceeding
 * it passes the click on to the interaction-event advice.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerServiceCapacityActivity$AjcClosure7 extends AroundClosure {
	public SellerServiceCapacityActivity$AjcClosure7(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerServiceCapacityActivity.dispatchClickEvent((SellerServiceCapacityActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
