/*
 * Closure that, when run, executes MallMainActivity.loadDataAdvice with the activity and join
 * point from its state array, ignoring the run argument.
 */
package com.cyrotec.app.mass.mall.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMainActivity$AjcClosure3 extends AroundClosure {
	public MallMainActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MallMainActivity.loadDataAdvice((MallMainActivity) state[0],(JoinPoint) state[1]);
		return null;
	}
}
