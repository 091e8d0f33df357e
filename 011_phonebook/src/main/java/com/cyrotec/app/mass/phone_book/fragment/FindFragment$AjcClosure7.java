/*
 * Closure for setUserVisibleHint: run unpacks the fragment, the visibility flag unboxed with
 * Conversions, and the join point, then calls adviceSetUserVisibleHint.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindFragment$AjcClosure7 extends AroundClosure {
	public FindFragment$AjcClosure7(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FindFragment.adviceSetUserVisibleHint((FindFragment) state[0], org.aspectj.runtime.internal.Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
		return null;
	}
}
