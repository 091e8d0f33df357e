/*
 * Around-closure passed to onPageEvent by CollectionActivity.onResume: run unpacks (activity, join
 * point) and calls onResumeAdvice.
 */
package com.cyrotec.app.mass.order.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectionActivity$AjcClosure3 extends AroundClosure {

	public Object run(Object[] args) {
		Object[] state = this.state;
		CollectionActivity.onResumeAdvice((CollectionActivity) state[0], (JoinPoint) state[1]);
		return null;
	}

	public CollectionActivity$AjcClosure3(Object[] args) {
		super(args);
	}
}
