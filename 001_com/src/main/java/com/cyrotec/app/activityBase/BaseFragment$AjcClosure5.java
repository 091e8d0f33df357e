/*
 * AspectJ around-advice closure whose run unpacks the stored state array into
 * BaseFragment.aroundBody4 and returns that body's result to the advice.
 */
package com.cyrotec.app.activityBase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseFragment$AjcClosure5 extends AroundClosure {
	public BaseFragment$AjcClosure5(Object[] args) {
		super(args);
		if (HotfixWapperApp.printAntilazyLoad) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The order matters: fragment, inflater, container, bundle, then the join point at
		// state[4]. An array in a different order fails with a ClassCastException.
		return BaseFragment.aroundBody4((BaseFragment) state[0],
				(LayoutInflater) state[1], (ViewGroup) state[2],
				(Bundle) state[3], (JoinPoint) state[4]);
	}
}
