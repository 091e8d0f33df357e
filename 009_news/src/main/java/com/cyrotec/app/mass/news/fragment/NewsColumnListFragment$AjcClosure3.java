/*
 * Around closure for onCreate. It reads the fragment, the saved state and the join point from
 * state indices 0 to 2, runs onCreateBody and returns null because onCreate returns nothing.
 */
package com.cyrotec.app.mass.news.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsColumnListFragment$AjcClosure3 extends AroundClosure {

	public NewsColumnListFragment$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		NewsColumnListFragment ajc$this = (NewsColumnListFragment) state[0];
		Bundle savedInstanceState = (Bundle) state[1];
		JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
		ajc$this.onCreateBody(savedInstanceState, ajc$thisJoinPoint);
		return null;
	}

}
