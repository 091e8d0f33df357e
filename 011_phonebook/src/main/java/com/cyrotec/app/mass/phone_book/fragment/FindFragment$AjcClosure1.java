/*
 * Closure for onCreate: run unpacks the fragment, saved Bundle and join point and calls
 * adviceOnCreate, which forwards to the superclass onCreate.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindFragment$AjcClosure1 extends AroundClosure {
	public FindFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FindFragment.adviceOnCreate((FindFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
