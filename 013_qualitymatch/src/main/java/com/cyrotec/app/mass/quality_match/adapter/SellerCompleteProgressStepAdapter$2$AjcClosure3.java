/*
 * Keeps the listener, the clicked view and the join point at indexes 0, 1 and 2 of its AspectJ
 * closure state. When run, it passes them to SellerCompleteProgressStepAdapter$2.trackInteraction,
 * which starts the next closure, and returns null.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerCompleteProgressStepAdapter$2$AjcClosure3 extends AroundClosure {

	public SellerCompleteProgressStepAdapter$2$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerCompleteProgressStepAdapter$2 anotherInstance = (SellerCompleteProgressStepAdapter$2) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];

		SellerCompleteProgressStepAdapter$2.trackInteraction(anotherInstance, v, thisJoinPoint);

		return null;
	}

}
