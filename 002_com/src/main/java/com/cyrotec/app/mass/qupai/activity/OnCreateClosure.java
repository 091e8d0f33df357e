/*
 * Closure for the page-event aspect; running it ignores params, unpacks activity, bundle and join
 * point from its state, and calls onCreateBody to do setup.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {

	public OnCreateClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] params) {
		Object[] state = this.state;
		OlderVideoRecorderActivity.onCreateBody((OlderVideoRecorderActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}

}
