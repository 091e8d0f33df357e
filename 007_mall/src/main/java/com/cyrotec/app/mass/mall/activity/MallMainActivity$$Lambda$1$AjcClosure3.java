/*
 * Closure that, when run, calls MallMainActivity$$Lambda$1.onInteractionAdvice with the listener,
 * view and join point from its state array; the run argument is not read.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMainActivity$$Lambda$1$AjcClosure3 extends AroundClosure {
	public MallMainActivity$$Lambda$1$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MallMainActivity$$Lambda$1.onInteractionAdvice((MallMainActivity$$Lambda$1) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
