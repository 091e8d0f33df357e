/*
 * An AspectJ around-closure: when run, it takes the activity, bundle and join point from its saved
 * state and calls YMTOrderActivity.onCreateAspect, ignoring the args passed in and returning null.
 */
package com.cyrotec.app.mass.order;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
	public OnCreateClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		YMTOrderActivity.onCreateAspect((YMTOrderActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
