/*
 * AspectJ around-advice closure: the constructor keeps the argument array as state, and run passes
 * it on to BaseFragment.aroundBody0.
 */
package com.cyrotec.app.activityBase;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseFragment$AjcClosure1 extends AroundClosure {
	public BaseFragment$AjcClosure1(Object[] args) {
		super(args);
		if (HotfixWapperApp.printAntilazyLoad) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Expects state[0] to be the fragment and state[1] the join point.
		BaseFragment.aroundBody0((BaseFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
