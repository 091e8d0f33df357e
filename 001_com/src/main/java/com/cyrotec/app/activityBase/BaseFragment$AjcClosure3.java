/*
 * AspectJ around-advice closure whose run unpacks the stored state array into
 * BaseFragment.aroundBody2 and returns null.
 */
package com.cyrotec.app.activityBase;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BaseFragment$AjcClosure3 extends AroundClosure {
	public BaseFragment$AjcClosure3(Object[] args) {
		super(args);
		if (HotfixWapperApp.printAntilazyLoad) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// state[1] holds a boxed boolean, which Conversions.booleanValue unwraps; the join point
		// comes last, at state[2].
		BaseFragment.aroundBody2((BaseFragment) state[0],
				Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
		return null;
	}
}
