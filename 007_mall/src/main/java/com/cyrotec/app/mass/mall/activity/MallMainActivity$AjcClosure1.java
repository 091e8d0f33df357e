/*
 * Closure that, when run, executes MallMainActivity.onCreateAdvice with the activity, Bundle and
 * join point from its state array; the run argument is not read.
 */
package com.cyrotec.app.mass.mall.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMainActivity$AjcClosure1 extends AroundClosure {
	public MallMainActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MallMainActivity.onCreateAdvice((MallMainActivity) state[0],(Bundle) state[1],(JoinPoint) state[2]);
		return null;
	}
}
