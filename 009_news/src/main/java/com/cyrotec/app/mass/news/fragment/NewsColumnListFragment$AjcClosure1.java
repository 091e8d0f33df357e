/*
 * Around closure for the fragment's onCreateView. When the page-event aspect proceeds, it unpacks
 * the fragment, inflater, container, saved state and join point from state indices 0 to 4 and
 * returns the view that onCreateViewBody gives back.
 */
package com.cyrotec.app.mass.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsColumnListFragment$AjcClosure1 extends AroundClosure {

	public NewsColumnListFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		NewsColumnListFragment ajc$this = (NewsColumnListFragment) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint ajc$thisJoinPoint = (JoinPoint) state[4];
		return NewsColumnListFragment.onCreateViewBody(ajc$this, inflater, container, savedInstanceState, ajc$thisJoinPoint);
	}

}
