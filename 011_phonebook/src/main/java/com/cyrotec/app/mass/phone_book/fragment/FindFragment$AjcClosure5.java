/*
 * Closure for onResume: run unpacks the fragment and join point and calls adviceOnResume, which
 * forwards to the superclass onResume.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindFragment$AjcClosure5 extends AroundClosure {
	public FindFragment$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FindFragment.adviceOnResume((FindFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
