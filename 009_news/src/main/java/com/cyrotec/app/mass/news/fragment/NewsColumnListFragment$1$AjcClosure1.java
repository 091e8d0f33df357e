/*
 * Around closure for the pull listener: when the aspect proceeds, it unpacks the listener, the
 * header view and the join point from its state and runs onRefreshingBody.
 */
package com.cyrotec.app.mass.news.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsColumnListFragment$1$AjcClosure1 extends AroundClosure {

	public NewsColumnListFragment$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		NewsColumnListFragment$1.onRefreshingBody((NewsColumnListFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
