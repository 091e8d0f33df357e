/*
 * An AspectJ around-closure: when run, it takes the activity and join point from its saved state
 * and calls YMTOrderActivity.onResumeAspect, ignoring run's args.
 */
package com.cyrotec.app.mass.order;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnResumeClosure extends AroundClosure {
	public OnResumeClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		YMTOrderActivity.onResumeAspect((YMTOrderActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
