/*
 * Closure for the click-logging aspect; running it ignores params, unpacks activity, view and join
 * point from its state in that order, and calls onClickInteraction.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

	public OnClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] params) {
		Object[] state = this.state;
		OlderVideoRecorderActivity.onClickInteraction((OlderVideoRecorderActivity) state[0], (View)state[1], (JoinPoint) state[2]);
		return null;
	}

}
