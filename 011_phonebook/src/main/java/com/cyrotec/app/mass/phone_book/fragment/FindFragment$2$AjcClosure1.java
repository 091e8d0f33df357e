/*
 * Closure whose run unpacks the listener, clicked view and join point and calls the search-opening
 * click body; the args passed to run are ignored.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindFragment$2$AjcClosure1 extends AroundClosure {
	public FindFragment$2$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FindFragment$2.openSearch((FindFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
