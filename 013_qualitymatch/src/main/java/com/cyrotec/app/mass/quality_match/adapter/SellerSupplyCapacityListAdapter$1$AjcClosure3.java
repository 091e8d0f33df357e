/*
 * Keeps the listener, the clicked view and the join point at indexes 0, 1 and 2 of its AspectJ
 * closure state. When run, it passes them to SellerSupplyCapacityListAdapter$1.trackInteraction,
 * which starts the next closure, and returns null.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerSupplyCapacityListAdapter$1$AjcClosure3 extends AroundClosure {

	public SellerSupplyCapacityListAdapter$1$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerSupplyCapacityListAdapter$1 anotherInstance = (SellerSupplyCapacityListAdapter$1) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];

		SellerSupplyCapacityListAdapter$1.trackInteraction(anotherInstance, v, thisJoinPoint);

		return null;
	}

}
